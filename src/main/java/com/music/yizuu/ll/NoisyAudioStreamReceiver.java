package com.music.yizuu.ll;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.music.yizuu.core.task.ToastUtils;

public class NoisyAudioStreamReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        ToastUtils.show(context, "NoisyAudioStreamReceiver");
        MusicPlayer.getInstance().onAudioBecomingNoisy();
    }
}
