package com.music.yizuu.util;

import android.content.Context;

/**
 * The signed-in user's running session; sign-out stops it.
 */
public class SessionManager {
    private static SessionManager instance;
    private boolean running;

    /** The one session; a null context only looks it up. */
    public static synchronized SessionManager getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        running = false;
    }
}
