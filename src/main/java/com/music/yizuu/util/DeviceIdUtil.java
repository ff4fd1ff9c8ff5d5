/*
 * Reads the Android id from the secure settings, returning the fixed text "device" when that id is
 * null or empty.
 */
package com.music.yizuu.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * A stable id of this device.
 */
public class DeviceIdUtil {

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? "device" : id;
    }
}
