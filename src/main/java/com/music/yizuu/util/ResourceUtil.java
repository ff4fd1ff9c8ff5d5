/*
 * Supplies the application context from App.getAppContext to code without its own, and reads
 * strings and colors through it; the pixel and screen-size helpers use the context passed in
 * instead.
 */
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

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel for non-negative dp: at density
        // 2.75, 10dp gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
