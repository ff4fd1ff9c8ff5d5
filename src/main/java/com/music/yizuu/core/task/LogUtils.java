/*
 * Sends messages to Android's Log at five levels behind one shared on/off switch. Every public
 * level method returns at once when enabled is false. Otherwise it swaps in DEFAULT_TAG for an
 * empty tag and EMPTY_MESSAGE for an empty or null message, then passes the text to printChunked,
 * which splits it into 4000-character entries. The one-argument forms log an empty message
 * straight to Log; the two-argument forms replace it and still go through printChunked.
 */
package com.music.yizuu.core.task;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {

    /**
     * Used by the one-argument methods and whenever a caller passes an empty tag.
     */
    public static final String DEFAULT_TAG = "LogShow";
    /**
     * Logged in place of empty or null text, because printChunked logs nothing for "" and fails on
     * null.
     */
    private static final String EMPTY_MESSAGE = "Null_Default: Data is null!";

    /**
     * Public and mutable, so any caller can silence every level method at runtime; printChunked
     * itself does not check it.
     */
    public static boolean enabled = true;

    /**
     * Throwing here also stops reflection from building an instance.
     */
    private LogUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void debug(String message) {
        if (!enabled) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            Log.d(DEFAULT_TAG, EMPTY_MESSAGE);
        } else {
            printChunked(message, "d", DEFAULT_TAG);
        }
    }

    public static void debug(String tag, String message) {
        if (!enabled) {
            return;
        }
        // TextUtils.isEmpty is true for both null and "", so both fall back to the defaults.
        if (TextUtils.isEmpty(tag)) {
            tag = DEFAULT_TAG;
        }
        if (TextUtils.isEmpty(message)) {
            message = EMPTY_MESSAGE;
        }
        printChunked(message, "d", tag);
    }

    public static void error(String message) {
        if (!enabled) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            Log.e(DEFAULT_TAG, EMPTY_MESSAGE);
        } else {
            printChunked(message, "e", DEFAULT_TAG);
        }
    }

    public static void error(String tag, String message) {
        if (!enabled) {
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            tag = DEFAULT_TAG;
        }
        if (TextUtils.isEmpty(message)) {
            message = EMPTY_MESSAGE;
        }
        printChunked(message, "e", tag);
    }

    public static void info(String message) {
        if (!enabled) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            Log.i(DEFAULT_TAG, EMPTY_MESSAGE);
        } else {
            printChunked(message, "i", DEFAULT_TAG);
        }
    }

    public static void info(String tag, String message) {
        if (!enabled) {
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            tag = DEFAULT_TAG;
        }
        if (TextUtils.isEmpty(message)) {
            message = EMPTY_MESSAGE;
        }
        printChunked(message, "i", tag);
    }

    /**
     * Splits message into pieces of at most 4000 characters and logs each as its own entry, because
     * logcat cuts long single entries. A 9000-character string logs as 4000, 4000 and 1000. An
     * empty string logs nothing, and message must not be null.
     */
    public static void printChunked(String message, String level, String tag) {
        for (int i = 0; i < message.length(); i += 4000) {
            // Worked case: for a 4001-character message, i=0 takes substring(0, 4000); at i=4000
            // the length 4001 is at most 8000, so substring(4000) takes the last character.
            String chunk = message.length() <= i + 4000 ? message.substring(i) : message.substring(i, i + 4000);
            // A level other than "i", "d", "e" or "w" falls through to Log.v, so "v" and unknown
            // values both log as verbose.
            if ("i".equals(level)) {
                Log.i(tag, chunk);
            } else if ("d".equals(level)) {
                Log.d(tag, chunk);
            } else if ("e".equals(level)) {
                Log.e(tag, chunk);
            } else if ("w".equals(level)) {
                Log.w(tag, chunk);
            } else {
                Log.v(tag, chunk);
            }
        }
    }

    public static void verbose(String message) {
        if (!enabled) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            Log.v(DEFAULT_TAG, EMPTY_MESSAGE);
        } else {
            printChunked(message, "v", DEFAULT_TAG);
        }
    }

    public static void verbose(String tag, String message) {
        if (!enabled) {
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            tag = DEFAULT_TAG;
        }
        if (TextUtils.isEmpty(message)) {
            message = EMPTY_MESSAGE;
        }
        printChunked(message, "v", tag);
    }

    public static void warn(String message) {
        if (!enabled) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            Log.w(DEFAULT_TAG, EMPTY_MESSAGE);
        } else {
            printChunked(message, "w", DEFAULT_TAG);
        }
    }

    public static void warn(String tag, String message) {
        if (!enabled) {
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            tag = DEFAULT_TAG;
        }
        if (TextUtils.isEmpty(message)) {
            message = EMPTY_MESSAGE;
        }
        printChunked(message, "w", tag);
    }
}
