/*
 * Sends debug, info and error lines to the Android log, under the fixed tag or a tag the caller
 * passes; every message goes through String.valueOf, so a null message is logged as the text
 * "null" instead of failing.
 */
package com.music.yizuu.util;

import android.util.Log;

/**
 * Debug logging under one tag, or the caller's tag where one is given.
 */
public class DebugLog {

    public static final String TAG = "DebugLog";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Unlike the other single-argument call, this logs at info level, not debug.
     */
    public static void print(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
