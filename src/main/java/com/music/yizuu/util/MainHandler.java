/*
 * Hands out a single Handler on the main looper, made on the first call; get is synchronized so
 * concurrent first calls still share one.
 */
package com.music.yizuu.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The one handler on the main thread.
 */
public class MainHandler {

    private static Handler handler;

    public static synchronized Handler get(Context context) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static Handler getHandler(Context context) {
        return get(context);
    }
}
