/*
 * Handles broadcast intents by mapping the string under EXTRA_KEY to an action on the shared
 * MusicPlayer: next, play/pause, previous, stop, or opening the player screen. Intents without an
 * action are ignored, and a missing or unrecognized extra does nothing.
 */
package com.music.yizuu.ll.receiver;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.music.yizuu.ll.AudioFocusManager;
import com.music.yizuu.ll.MusicPlayer;
import com.music.yizuu.util.PlayerLauncher;

/**
 * 状态栏
 */
public class StatusBarReceiver extends AppWidgetProvider {
    public static final String STATUS_BAR_ACTION = "com.music.yizuu.STATUS_BAR_ACTIONS";
    public static final String EXTRA_KEY = "extra";

    // 播放\暂停
    public static final String PLAY_PAUSE_VALUE = "play_pause";
    // 停止、关闭
    public static final String STOP_VALUE = "stop";
    // 下一曲
    public static final String NEXT_VALUE = "next";
    // 上一曲
    public static final String PREVIOUS_VALUE = "previous";

    public static final String ITEM_VALUE = "item";


    @Override
    public void onReceive(Context context, Intent intent) {

        // The action is checked only for presence; its value is never compared with
        // STATUS_BAR_ACTION.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) return;

        String extra = intent.getStringExtra(EXTRA_KEY);

        if (TextUtils.equals(extra, NEXT_VALUE)) {
            // 下一曲
            MusicPlayer.getInstance().next();
        } else if (TextUtils.equals(extra, PLAY_PAUSE_VALUE)) {
            // 播放\暂停
            MusicPlayer.getInstance().playPause();
        } else if (TextUtils.equals(extra, PREVIOUS_VALUE)) {
            // 上一曲
            MusicPlayer.getInstance().previous();
        } else if (TextUtils.equals(extra, STOP_VALUE)) {
            // 关闭
            MusicPlayer.getInstance().stop();
            // Stopping also gives up audio focus, which the other commands leave alone.
            AudioFocusManager.getInstance().abandonAudioFocus();


        } else if (TextUtils.equals(extra, ITEM_VALUE)) {
            // 打开播放界面
            Intent playActivityIntent = PlayerLauncher.getPlayerIntent(context);
            // 仅在 Android 7.0 以下添加 NEW_TASK 标志
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // setFlags replaces any flags getPlayerIntent set, so on these versions only
                // NEW_TASK remains.
                playActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // On API 24 and later the intent starts with exactly the flags getPlayerIntent gave
            // it.
            context.startActivity(playActivityIntent);
        }
    }
}
