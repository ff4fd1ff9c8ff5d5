package com.music.yizuu.util;

import android.app.ActivityThread;
import android.content.Context;

/**
 * Minimal piece (app-core owns this class): the application context.
 */
public class ResourceUtil {

    public static Context getContext() {
        return ActivityThread.currentApplication();
    }
}
