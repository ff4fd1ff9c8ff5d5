/*
 * Static pass-throughs for in-process broadcasts keyed by action string: register a receiver for
 * several actions, send one action, unregister the receiver.
 */
package com.music.yizuu.mvc.broadcast;

import android.content.BroadcastReceiver;

import com.music.yizuu.core.ads.LocalBroadcastHelper;

/**
 * In-process broadcasts by action name; the work is LocalBroadcastHelper's.
 */
public class BroadcastUtils {
    public static void send(String action) {
        LocalBroadcastHelper.sendLocalBroadcast(action);
    }

    public static void register(String[] actions, BroadcastReceiver receiver) {
        LocalBroadcastHelper.registerReceiver(actions, receiver);
    }

    /**
     * Takes the same receiver object that was given to register.
     */
    public static void unregister(BroadcastReceiver receiver) {
        LocalBroadcastHelper.unregisterReceiver(receiver);
    }
}
