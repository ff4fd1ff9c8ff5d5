/*
 * Forwards every broadcast it receives to MusicPlayer.onAudioBecomingNoisy, without checking the
 * intent's action.
 */
package com.music.yizuu.ll;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NoisyAudioStreamReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        MusicPlayer.getInstance().onAudioBecomingNoisy();
    }
}
