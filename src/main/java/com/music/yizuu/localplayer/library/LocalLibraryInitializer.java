package com.music.yizuu.localplayer.library;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The local player's saved state (play mode, where playback was started from), kept in its own
 * preferences file. initialize is called from App before any player reads it.
 */
public class LocalLibraryInitializer {

    private static final String PREF_NAME = "local_player";
    private static SharedPreferences prefs;

    public static void initialize(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static int getPlayMode() {
        return prefs.getInt("play_mode", 0);
    }

    public static void savePlayMode(int mode) {
        prefs.edit().putInt("play_mode", mode).apply();
    }

    public static void setPlaySource(int source) {
        prefs.edit().putInt("play_source", source).apply();
    }
}
