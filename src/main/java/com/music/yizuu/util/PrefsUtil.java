/*
 * Reads and writes typed values in the private preferences file named by PREF_NAME. Each call
 * looks the file up again through the given context, and each write commits with apply, so it
 * returns before the disk write finishes. put hands the value to SharedPrefs.putInto, which picks
 * the stored type from the value's class but writes into this file.
 */
package com.music.yizuu.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed reads and writes of the app's settings file.
 */
public class PrefsUtil {

    /**
     * Name of the file; renaming it would leave values saved under the old name unread.
     */
    public static final String PREF_NAME = "config";

    /**
     * Every accessor goes through this, so all reads and writes share one file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Returns defValue when the key is absent; a key stored under another type makes the getter
     * throw ClassCastException.
     */
    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void put(Context context, String key, Object value) {
        SharedPrefs.putInto(prefs(context), key, value);
    }
}
