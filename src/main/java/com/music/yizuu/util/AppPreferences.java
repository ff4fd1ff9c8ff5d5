/*
 * Wraps one SharedPreferences file, named after the package plus "_preferences", which is the name
 * the platform uses for default preferences, and offers typed reads and writes. Each write goes
 * through its own editor and is saved with apply.
 */
package com.music.yizuu.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app-wide settings (App.appPrefs), kept in the application's default preferences file.
 */
public class AppPreferences {

    private final SharedPreferences prefs;

    private AppPreferences(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static AppPreferences create(Context context) {
        // Falls back to the given context when it has no application context, so the file opens
        // either way.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new AppPreferences(app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE));
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public String getString(String key) {
        // Returns null when the key has never been written.
        return prefs.getString(key, null);
    }
}
