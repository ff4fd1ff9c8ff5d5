/*
 * Callbacks that a screen showing the player's state implements. Each of the five methods is
 * abstract, so every implementer handles reset, item change, playback info, playback updates and
 * errors.
 */
package com.music.yizuu.newplayer.player.listener;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.music.yizuu.newplayer.playlist.PlayQueueItem;

/**
 * What a screen that shows the player's state hears from it.
 */
public interface PlayerEventListener {

    void onPlayerReset();

    void onQueueItemChanged(PlayQueueItem item);

    /**
     * Unlike onPlaybackUpdate, this takes the playback parameters as a String.
     */
    void onPlaybackInfo(int playWhenReady, int currentWindowIndex, int playbackState, String playbackParameters);

    void onPlaybackUpdate(int windowIndex, int positionDiscontinuityReason, boolean isPlaying, PlaybackParameters playbackParameters);

    void onPlayerError(ExoPlaybackException playbackException);
}
