package com.music.yizuu.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the activity created last (init is called from the base activities' onCreate).
 */
public class ActivityUtil {

    private static WeakReference<Activity> current = new WeakReference<>(null);

    public static void init(Activity activity) {
        current = new WeakReference<>(activity);
    }
}
