package com.music.yizuu.core.ads;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.music.yizuu.base.App;

/**
 * Broadcasts stay inside this process through LocalBroadcastManager, always bound to the
 * application context rather than an activity.
 */
public class LocalBroadcastHelper {
    public static void sendLocalBroadcast(String str) {
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(App.getAppContext());
        Intent intent = new Intent();
        intent.setAction(str);
        instance.sendBroadcast(intent);
    }

    /**
     * One filter carries every action in strArr. An empty array registers a receiver whose filter
     * lists no actions.
     */
    public static void registerReceiver(String[] strArr, BroadcastReceiver broadcastReceiver) {
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(App.getAppContext());
        IntentFilter intentFilter = new IntentFilter();
        for (int i2 = 0; i2 < strArr.length; i2++) {
            intentFilter.addAction(strArr[i2]);
        }
        instance.registerReceiver(broadcastReceiver, intentFilter);
    }

    public static void unregisterReceiver2(BroadcastReceiver broadcastReceiver) {
        LocalBroadcastManager.getInstance(App.getAppContext()).unregisterReceiver(broadcastReceiver);
    }
}
