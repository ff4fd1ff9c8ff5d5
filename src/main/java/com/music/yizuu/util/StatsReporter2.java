package com.music.yizuu.util;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Usage events, each sent to analytics as one event with its numbered fields.
 */
public class StatsReporter2 {

    private static void send(String event, Bundle params) {
        FirebaseAnalytics.getInstance(ResourceUtil.getAppContext()).logEvent(event, params);
    }

    public static void reportDownloadMode(int action) {
        Bundle params = new Bundle();
        params.putInt("action", action);
        send("download_mode", params);
    }

    /**
     * from: where the permission was asked for; result: 1 denied, 2 granted; type: the
     * permission request code.
     */
    public static void reportPermission(int from, int result, int type) {
        Bundle params = new Bundle();
        params.putInt("from", from);
        params.putInt("result", result);
        params.putInt("type", type);
        send("permission", params);
    }

    /** action: 1 the scan result was shown. */
    public static void reportScan(int action) {
        Bundle params = new Bundle();
        params.putInt("action", action);
        send("scan", params);
    }

    /** type: what was tapped on the player; mode: 1 online, 2 local. */
    public static void logPlayerClick(int type, int mode) {
        Bundle params = new Bundle();
        params.putInt("type", type);
        params.putInt("mode", mode);
        send("player_click", params);
    }
}
