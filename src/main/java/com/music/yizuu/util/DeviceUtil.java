package com.music.yizuu.util;

import android.content.Context;
import android.provider.Settings;

import java.util.Locale;

/**
 * Facts about the device and its settings.
 */
public class DeviceUtil {

    /**
     * The language of the device's locale, e.g. "en".
     */
    public static String getLocaleCode() {
        return Locale.getDefault().getLanguage();
    }

    /** The device's Android id. */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
