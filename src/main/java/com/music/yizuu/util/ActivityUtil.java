package com.music.yizuu.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Remembers the activity created last (init is called from the base activities' onCreate) and,
 * from the first init on, the activity resumed last: the screen the user is on.
 */
public class ActivityUtil {

    private static WeakReference<Activity> current = new WeakReference<>(null);
    /** The app whose activities' resumes are followed. */
    private static Application followed;

    public static void init(Activity activity) {
        current = new WeakReference<>(activity);
        if (followed == activity.getApplication()) return;
        followed = activity.getApplication();
        followed.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity resumed) { current = new WeakReference<>(resumed); }
            public void onActivityCreated(Activity created, Bundle savedInstanceState) { }
            public void onActivityStarted(Activity started) { }
            public void onActivityPaused(Activity paused) { }
            public void onActivityStopped(Activity stopped) { }
            public void onActivitySaveInstanceState(Activity saved, Bundle outState) { }
            public void onActivityDestroyed(Activity destroyed) { }
        });
    }

    /** The screen the user is on; null before any screen was created. */
    public static Activity current() {
        return current.get();
    }
}
