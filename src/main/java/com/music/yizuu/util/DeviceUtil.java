package com.music.yizuu.util;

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
}
