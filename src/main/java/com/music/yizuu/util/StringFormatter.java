package com.music.yizuu.util;

import java.util.Locale;

/**
 * String.format in the device's locale.
 */
public class StringFormatter {

    public static String format(String format, Object... args) {
        return String.format(Locale.getDefault(), format, args);
    }
}
