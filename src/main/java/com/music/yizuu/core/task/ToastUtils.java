/*
 * Shows messages in one shared Toast, so a new message replaces the text on screen instead of
 * stacking another toast. The Context parameters of the overloads are ignored, and the application
 * context is always used.
 */
package com.music.yizuu.core.task;

import android.content.Context;
import android.widget.Toast;

import com.music.yizuu.base.App;

public class ToastUtils {

    /**
     * Created by the first show call. That call's duration stays for all later calls, because
     * afterward only the text changes.
     */
    private static Toast toast;

    public static void showLong(String msg) {
        if (toast != null) {
            toast.setText(msg);
        } else {
            toast = Toast.makeText(App.getAppContext(), msg, Toast.LENGTH_LONG);
        }
        toast.show();
    }

    public static void showShort(String msg) {
        if (toast != null) {
            toast.setText(msg);
        } else {
            toast = Toast.makeText(App.getAppContext(), msg, Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public static void show(String msg) {
        showShort(msg);
    }

    public static void show(Context context, String msg) {
        showShort(msg);
    }

    public static void showToast(String msg) {
        showShort(msg);
    }

    public static void showToast(Context context, String msg) {
        showShort(msg);
    }

    public static void showError(String msg) {
        showLong(msg);
    }

    public static void showTip(String msg) {
        showShort(msg);
    }
}
