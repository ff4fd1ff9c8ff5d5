/*
 * Turns durations into clock text, dates into day or hour stamps, and converts between hours,
 * minutes and milliseconds; the millisecond formatters all drop to whole seconds and go through
 * formatSeconds.
 */
package com.music.yizuu.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Clock texts of durations (mm:ss, or h:mm:ss from an hour on), day and time stamps, and
 * conversions between hours, minutes and milliseconds.
 */
public class TimeFormatUtil {

    private static final long HOUR = 60 * 60 * 1000L;
    private static final long MINUTE = 60 * 1000L;

    /**
     * Hours show only from 3600 seconds on and are not padded: 3725 gives 1:02:05, while 125 gives
     * 02:05.
     */
    public static String formatSeconds(long seconds) {
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * Integer division drops the part below a second, so 1999 ms gives 00:01.
     */
    public static String formatMillis(long millis) {
        return formatSeconds(millis / 1000);
    }

    public static String formatDuration(long millis) {
        return formatMillis(millis);
    }

    public static String formatProgress(int millis) {
        return formatMillis(millis);
    }

    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    public static String formatTime(long millis) {
        // The stamp stops at the hour, in the default time zone.
        return new SimpleDateFormat("yyyyMMddHH", Locale.US).format(new Date(millis));
    }

    public static void saveTimestamp(long millis) {
        PrefsUtil.putLong(ResourceUtil.getContext(), "COINS_REFRESH_TIME", millis);
    }

    public static long hoursToMillis(int hours) {
        // HOUR is a long, so the product is a long and does not overflow int.
        return hours * HOUR;
    }

    public static long minutesToMillis(int minutes) {
        return minutes * MINUTE;
    }

    public static long millisToHours(long millis) {
        return millis / HOUR;
    }
}
