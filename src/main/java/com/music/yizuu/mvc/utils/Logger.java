/*
 * Pure forwarding with no state: log, d and debug go to LogUtils.debug, info to LogUtils.info, and
 * e and error to LogUtils.error, each passing the tag on when one is given and the message
 * unchanged.
 */
package com.music.yizuu.mvc.utils;

import com.music.yizuu.core.task.LogUtils;

/**
 * Short names for the app's logging; the work is LogUtils'.
 */
public class Logger {
    public static void log(String message) {
        LogUtils.debug(message);
    }

    public static void log(String tag, String message) {
        LogUtils.debug(tag, message);
    }

    public static void d(String tag, String message) {
        LogUtils.debug(tag, message);
    }

    public static void debug(String message) {
        LogUtils.debug(message);
    }

    public static void debug(String tag, String message) {
        LogUtils.debug(tag, message);
    }

    public static void info(String message) {
        LogUtils.info(message);
    }

    public static void e(String tag, String message) {
        LogUtils.error(tag, message);
    }

    public static void error(String message) {
        LogUtils.error(message);
    }

    public static void error(String tag, String message) {
        LogUtils.error(tag, message);
    }

    /** Marks a lifecycle step of the calling component. */
    public static void logLifecycle(String step) {
        // Every step is logged under the fixed tag lifecycle at info level, whichever component
        // calls it.
        LogUtils.info("lifecycle", step);
    }
}
