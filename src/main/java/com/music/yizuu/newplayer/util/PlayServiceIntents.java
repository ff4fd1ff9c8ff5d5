package com.music.yizuu.newplayer.util;

import android.content.Context;
import android.content.Intent;

import com.music.yizuu.newplayer.playlist.PlayQueue;

/**
 * Intents that start a player service with a queue: open it paused, play it at once, append it
 * to what is playing, or put it right after the playing item.
 */
public class PlayServiceIntents {
    public static final String PLAY_QUEUE = "play_queue";
    public static final String APPEND_ONLY = "append_only";
    public static final String PLAY_WHEN_READY = "play_when_ready";
    public static final String PLAY_NEXT = "play_next";

    public static Intent getPlayerIntent(Context context, Class<?> targetClazz, PlayQueue queue) {
        return new Intent(context, targetClazz).putExtra(PLAY_QUEUE, queue);
    }

    public static Intent getAutoPlayIntent(Context context, Class<?> targetClazz, PlayQueue queue) {
        return getPlayerIntent(context, targetClazz, queue).putExtra(PLAY_WHEN_READY, true);
    }

    public static Intent getPlayNowIntent(Context context, Class<?> targetClazz, PlayQueue queue) {
        return getAutoPlayIntent(context, targetClazz, queue);
    }

    public static Intent getAppendIntent(Context context, Class<?> targetClazz, PlayQueue queue) {
        return getPlayerIntent(context, targetClazz, queue).putExtra(APPEND_ONLY, true);
    }

    public static Intent getPlayNextIntent(Context context, Class<?> targetClazz, PlayQueue queue) {
        return getAppendIntent(context, targetClazz, queue).putExtra(PLAY_NEXT, true);
    }
}
