/*
 * Shows a message as a short toast on the application context of whatever context is passed;
 * showToast() is the same call under another name.
 */
package com.music.yizuu.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts shown on the application context.
 */
public class ToastUtil {

    public static void show(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }
}
