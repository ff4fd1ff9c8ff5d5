package com.music.yizuu.mvc.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.music.yizuu.util.AppContextHolder;

/**
 * The last answers of the home lists (charts, new songs ...), kept as text under a key so a list
 * can show them before its request comes back.
 */
public class CacheUtils {

    private static final String NAME = "list_cache";

    private static SharedPreferences prefs() {
        return AppContextHolder.get().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void put(String key, String value) {
        putString(key, value);
    }
}
