/*
 * Static helpers that send and receive in-process broadcasts through LocalBroadcastManager, always
 * bound to the application context. Messages carry only an action string. A receiver registered
 * here must later be passed to unregisterReceiver with the same instance.
 */
package com.music.yizuu.core.ads;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.music.yizuu.base.App;

public class LocalBroadcastHelper {
    /**
     * Builds a new Intent with only the action set, so receivers get no extras.
     */
    public static void sendLocalBroadcast(String action) {
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(App.getAppContext());
        Intent intent = new Intent();
        intent.setAction(action);
        instance.sendBroadcast(intent);
    }

    /**
     * One filter carries every action in actions. An empty array registers a receiver whose filter
     * lists no actions.
     */
    public static void registerReceiver(String[] actions, BroadcastReceiver broadcastReceiver) {
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(App.getAppContext());
        IntentFilter intentFilter = new IntentFilter();
        for (int i = 0; i < actions.length; i++) {
            intentFilter.addAction(actions[i]);
        }
        instance.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Removes the receiver from every filter it was registered with through the same manager.
     */
    public static void unregisterReceiver(BroadcastReceiver broadcastReceiver) {
        LocalBroadcastManager.getInstance(App.getAppContext()).unregisterReceiver(broadcastReceiver);
    }
}
