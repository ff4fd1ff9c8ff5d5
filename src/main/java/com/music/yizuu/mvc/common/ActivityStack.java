package com.music.yizuu.mvc.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open sign-in screens. Each registers itself on creation; once an account is signed in they
 * are all finished together and the list starts afresh.
 */
public class ActivityStack {

    private static final List<Activity> activities = new ArrayList<>();

    public static void add(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void push(Activity activity) {
        add(activity);
    }

    public static void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public static void clear() {
        finishAll();
    }

    public static void finishLoginActivities() {
        finishAll();
    }
}
