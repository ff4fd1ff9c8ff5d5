package com.music.yizuu.core.ads;

import android.app.Activity;

import com.music.player.mvc.activity.LoginGuideActivity;
import com.music.player.mvc.activity.LoginEntryActivity;
import com.music.player.mvc.activity.LoginActivity;
import com.music.player.mvc.activity.EmailSignUpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Static registry of activities. Entries leave only through removeActivity, so the finish methods
 * never shrink the list.
 */
public class ActivityStack {
    private static List<Activity> activities = new ArrayList();

    public static void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static void finishActivity(Activity activity) {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Duplicates are ignored, so each activity appears at most once.
     */
    public static void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }



    /**
     * Finishes the sign-in screens (LoginActivity closes them so once an account is signed in).
     * Finishes only the four listed types. If one activity matches more than one check,
     * finishActivity's isFinishing check turns the later calls into no-ops.
     */
    public static void finishAdActivities(){
        for (Activity activity : activities) {
            if (activity instanceof LoginGuideActivity) {
                finishActivity(activity);
            }
            if (activity instanceof LoginEntryActivity) {
                finishActivity(activity);
            }
            if (activity instanceof LoginActivity) {
                finishActivity(activity);
            }
            if (activity instanceof EmailSignUpActivity) {
                finishActivity(activity);
            }

        }
    }

    public static void removeActivity(Activity activity) {
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }
}
