/*
 * Reads and writes booleans, ints, longs and strings in one private SharedPreferences file named
 * by PREF_NAME. The file is looked up through the application context on every call. Getters
 * return defaultValue when the key is absent. Each setter opens its own editor and commits a
 * single value.
 */
package com.music.yizuu.core.task;

import android.content.Context;

import com.music.yizuu.base.App;

public class PrefUtils {

    /**
     * Changing this name points every method at a different file, and values stored under the old
     * name are no longer read.
     */
    public static final String PREF_NAME = "SPConfig_Home";

    public static boolean getBoolean(String key, boolean defaultValue) {
        return App.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return App.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return App.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getLong(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return App.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    /**
     * commit writes synchronously on the calling thread and returns false when the write fails, so
     * the result tells whether the value was saved.
     */
    public static boolean putBoolean(String key, boolean value) {
        return App.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    public static boolean putInt(String key, int value) {
        return App.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    public static boolean putLong(String key, long value) {
        return App.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
    }

    public static boolean putString(String key, String value) {
        return App.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
