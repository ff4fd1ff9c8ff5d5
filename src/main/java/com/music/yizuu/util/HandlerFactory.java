/*
 * Hands out one Handler on the main looper, created on the first call and then shared; get is
 * synchronized so racing first calls build only one, and the context argument goes unused.
 */
package com.music.yizuu.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Handlers on the main thread.
 */
public class HandlerFactory {

    private static Handler mainHandler;

    /** The shared main-thread handler. */
    public static Handler create(Context context) {
        return get(context);
    }

    public static synchronized Handler get(Context context) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
