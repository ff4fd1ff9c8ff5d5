package com.music.yizuu.mvc.utils;

import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.NetworkHelper;

/**
 * Whether the device has a connected network, asked through the application context.
 */
public class NetworkUtils {

    public static boolean isConnected() {
        return NetworkHelper.isConnected(AppContextHolder.get());
    }
}
