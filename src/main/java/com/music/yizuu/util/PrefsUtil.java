package com.music.yizuu.util;

import android.content.Context;

/**
 * The app's preferences (minimal piece written for DataSource.isDowbload; app-core writes the rest).
 */
public class PrefsUtil {
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences("yizuu_prefs", Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }
}
