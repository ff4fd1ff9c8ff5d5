package com.music.yizuu.newplayer.player.event;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.music.yizuu.newplayer.playlist.PlayQueueItem;

/**
 * What a bound player screen hears from the player service. The players call
 * onMetadataUpdate/onPlaybackUpdate/onPlaybackError, the names the radio screen takes; a music
 * screen takes onItemChanged/onPlaybackChanged/onPlayerError, which those hand on to.
 */
public interface PlayerEventListener {

    void onServiceStopped();

    void onProgressUpdate(int progress, int duration, int bufferPercent, String url);

    default void onItemChanged(PlayQueueItem item) {
    }

    default void onPlaybackChanged(int state, int repeatMode, boolean shuffled, PlaybackParameters parameters) {
    }

    default void onPlayerError(ExoPlaybackException error) {
    }

    default void onMetadataUpdate(PlayQueueItem item) {
        onItemChanged(item);
    }

    default void onPlaybackUpdate(int state, int repeatMode, boolean shuffled, PlaybackParameters parameters) {
        onPlaybackChanged(state, repeatMode, shuffled, parameters);
    }

    default void onPlaybackError(ExoPlaybackException error) {
        onPlayerError(error);
    }
}
