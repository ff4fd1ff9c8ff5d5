package com.music.yizuu.util;

import android.text.TextUtils;

import java.util.Locale;

/**
 * String.format in the device's locale, and the joining of a detail row's fields.
 */
public class StringFormatter {

    public static String format(String format, Object... args) {
        return String.format(Locale.getDefault(), format, args);
    }

    /** The non-empty parts joined by the separator: empty when every part is null or empty. */
    public static String joinNonEmpty(String separator, String... parts) {
        StringBuilder joined = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) joined.append(joined.length() > 0 ? separator : "").append(part);
        }
        return joined.toString();
    }
}
