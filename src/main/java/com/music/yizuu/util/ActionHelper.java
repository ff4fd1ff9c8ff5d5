package com.music.yizuu.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.music.yizuu.R;

import java.lang.ref.WeakReference;

/**
 * Actions the main screen offers from its menus and dialogs: sharing the app, the survey and the
 * invite reward notice.
 */
public class ActionHelper {

    private static WeakReference<Activity> activityRef;

    public static void init(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Shares the page (type and id) through the system share sheet.
     */
    public static void openPage(Context context, String type, String id, int source, String title) {
        StatsReporter.share(context, type, id, title, source);
    }

    /**
     * The survey is answered through the feedback screen; the answer type is reported first.
     */
    public static void openSurvey(Context context, String type, int surveyType, int source, String title) {
        StatsReporter.reportEvent("survey", type, surveyType, source);
        Intent intent = new Intent().setClassName(context, "com.music.yizuu.ui.activity.FeedbackActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Tells the user how many invited friends have just earned them coins.
     */
    public static void showInviteReward(boolean show, int count) {
        Activity activity = activityRef == null ? null : activityRef.get();
        if (!show || activity == null || activity.isFinishing()) return;
        Toast.makeText(activity, activity.getString(R.string.main_invite_reward, count), Toast.LENGTH_LONG).show();
    }
}
