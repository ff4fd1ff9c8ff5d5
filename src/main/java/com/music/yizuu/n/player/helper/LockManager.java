/*
 * Holds one partial wake lock and one high-performance Wi-Fi lock, both made from the application
 * context under one tag; acquireWifiAndCpu takes both and releaseWifiAndCpu frees both.
 */
package com.music.yizuu.n.player.helper;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

/**
 * Keeps the CPU and the Wi-Fi radio awake while the background player plays, so a stream goes
 * on with the screen off.
 */
public class LockManager {
    private static final String TAG = "yizuu:BackgroundPlayer";

    private final PowerManager.WakeLock wakeLock;
    private final WifiManager.WifiLock wifiLock;

    public LockManager(Context context) {
        Context app = context.getApplicationContext();
        wakeLock = ((PowerManager) app.getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        wifiLock = ((WifiManager) app.getSystemService(Context.WIFI_SERVICE))
                .createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, TAG);
    }

    /**
     * These locks count acquisitions by default, so the isHeld checks keep each one held at most
     * once and a single release frees it.
     */
    public void acquireWifiAndCpu() {
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        if (!wifiLock.isHeld()) {
            wifiLock.acquire();
        }
    }

    /**
     * Releasing a lock that is not held throws, so only held locks are released and a second call
     * does nothing.
     */
    public void releaseWifiAndCpu() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (wifiLock.isHeld()) {
            wifiLock.release();
        }
    }
}
