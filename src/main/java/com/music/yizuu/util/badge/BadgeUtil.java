package com.music.yizuu.util.badge;

import android.content.Context;
import android.content.Intent;

/**
 * The unread count on the app's launcher icon, sent to launchers that show one.
 */
public class BadgeUtil {

    public static void setBadgeCount(Context context, int count) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", "com.music.yizuu.ui.activity.MainActivity");
        context.sendBroadcast(intent);
    }
}
