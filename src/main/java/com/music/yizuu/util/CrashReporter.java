package com.music.yizuu.util;

import android.util.Log;

/**
 * Logs a caught error message.
 */
public class CrashReporter {
    public static void log(String message) {
        Log.e("CrashReporter", "" + message);
    }
}
