package com.music.yizuu.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates (milliseconds since the epoch) as the lists show them.
 */
public class DateFormatter {

    public static String format(long millis) {
        return formatDate(millis);
    }

    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }

    /** Remaining time as clock text, e.g. 3725000 ms as 01:02:05. */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** The sleep timer counts in seconds. */
    public static long hoursToSeconds(int hours) {
        return hours * 3600L;
    }

    public static long minutesToSeconds(int minutes) {
        return minutes * 60L;
    }

    public static long fromHours(int hours) {
        return hoursToSeconds(hours);
    }

    public static long fromMinutes(int minutes) {
        return minutesToSeconds(minutes);
    }
}
