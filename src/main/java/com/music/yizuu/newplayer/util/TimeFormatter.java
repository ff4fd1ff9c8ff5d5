package com.music.yizuu.newplayer.util;

import java.util.Locale;

/**
 * Clock text of a time in seconds: m:ss, or h:mm:ss from an hour on.
 */
public class TimeFormatter {

    public static String format(long seconds) {
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%d:%02d", m, s);
    }

    public static String formatTime(long seconds) {
        return format(seconds);
    }

    public static String formatDuration(long seconds) {
        return format(seconds);
    }
}
