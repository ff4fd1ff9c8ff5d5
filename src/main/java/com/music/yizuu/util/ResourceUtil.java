package com.music.yizuu.util;

import android.content.Context;

import com.music.yizuu.base.App;

/**
 * The application context and its resources, for code that has no context of its own.
 */
public class ResourceUtil {

    public static Context getContext() {
        return App.getAppContext();
    }

    public static Context getAppContext() {
        return App.getAppContext();
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static int getColor(int resId) {
        return androidx.core.content.ContextCompat.getColor(getContext(), resId);
    }
}
