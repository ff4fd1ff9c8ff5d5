package com.music.yizuu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.shapps.mintubeapp.eventbus.RxBus;

/**
 * Receives "com.music.yizuu.REDPOINT" (sent when a red point is added or removed) and asks the
 * main screen to recount its red points.
 */
public class RedPointReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        RxBus.getDefault().post("RX_RED_POINT");
    }
}
