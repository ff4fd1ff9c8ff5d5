package com.music.yizuu.util;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Screen size in pixels.
 */
public class ScreenUtil {

    /** 0: no network, 1: Wi-Fi or another network, 2: mobile data (ClipboardHelper.getNetworkType). */
    public static int getNetworkType(Context context) {
        return ClipboardHelper.getNetworkType(context);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int screenHeight(Context context) {
        return getScreenHeight(context);
    }

    /** The channel the app was built for (its flavor). */
    public static String getChannel() {
        return com.music.yizuu.BuildConfig.FLAVOR;
    }

    /** The Wi-Fi MAC address as "aa:bb:...", or null when the device shows none. */
    /** The android.resource:// address of one of the package's resources. */
    public static Uri getResourceUri(int resId, String packageName) {
        return Uri.parse("android.resource://" + packageName + "/" + resId);
    }

    public static String getMac() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (!"wlan0".equalsIgnoreCase(ni.getName()) || mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The current time in seconds. */
    /** The device's country code (e.g. "US"), from its locale. */
    public static String getCountryCode(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }

    public static long getTimeSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
