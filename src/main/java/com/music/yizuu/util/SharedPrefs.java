/*
 * Stores loosely typed values in the private file share_data, which SPUtils also uses through
 * inheritance. On writing, the runtime class of the value chooses the typed setter; on reading,
 * the class of the default chooses the getter, so a key must be read with a default of the type it
 * was written with. putInto also serves PrefsUtil.put with another file, and putValue, getValue,
 * putString and saveString each route to put or get.
 */
package com.music.yizuu.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Untyped settings: the type of the value (or of the default, on reading) picks the stored
 * type, so callers cast the result to the type of the default they passed.
 */
public class SharedPrefs {

    public static final String FILE_NAME = "share_data";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        putInto(prefs(context), key, value);
    }

    /**
     * Returns the stored value boxed; reading with a default of a different type than was written
     * makes the typed getter throw ClassCastException.
     */
    public static Object get(Context context, String key, Object defValue) {
        SharedPreferences sp = prefs(context);
        if (defValue instanceof String) {
            return sp.getString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        }
        // A null default, or one of another class such as Double, reads the key as a string with
        // null as fallback.
        return sp.getString(key, null);
    }

    public static void putValue(Context context, String key, Object value) {
        put(context, key, value);
    }

    public static Object getValue(Context context, String key, Object defValue) {
        return get(context, key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        put(context, key, value);
    }

    public static void saveString(Context context, String key, String value) {
        put(context, key, value);
    }

    static void putInto(SharedPreferences sp, String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Other classes are stored as their toString text, so a Double 1.5 is saved as the
            // string "1.5"; a null value removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply makes the value visible to get at once and writes the file in the background.
        editor.apply();
    }
}
