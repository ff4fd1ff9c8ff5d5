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
}
