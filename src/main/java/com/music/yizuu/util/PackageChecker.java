package com.music.yizuu.util;

import android.content.Context;

/**
 * Whether one of the app's player services is up (see ServiceUtils).
 */
public class PackageChecker extends ServiceUtils {

    public static boolean isAvailable(Context context, String className) {
        return isServiceRunning(context, className);
    }
}
