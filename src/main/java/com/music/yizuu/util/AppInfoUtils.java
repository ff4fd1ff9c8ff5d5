package com.music.yizuu.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Locale;

/**
 * The app's version and the device language.
 */
public class AppInfoUtils {

    /** The device language, e.g. "en". */
    public static String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
