package com.music.yizuu.util;

import android.app.Activity;

import java.util.HashMap;

/**
 * Screens kept under a key, so that one opening again can close the one still open:
 * remove(key) finishes the screen kept under it.
 */
public class Analytics2 {

    private static Analytics2 instance;
    private final HashMap<String, Activity> activities = new HashMap<>();

    public static synchronized Analytics2 getInstance() {
        if (instance == null) {
            instance = new Analytics2();
        }
        return instance;
    }

    public void add(String key, Activity activity) {
        activities.put(key, activity);
    }

    public void remove(String key) {
        Activity activity = activities.remove(key);
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
