/*
 * Checks whether a service with the given class name appears among the running services that
 * ActivityManager reports.
 */
package com.music.yizuu.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Whether a service of this app is running.
 */
public class ServiceUtils {

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Answers false instead of failing when the manager is unavailable.
        if (manager == null) return false;
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // The match is exact, so a short class name never matches.
            if (className.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
