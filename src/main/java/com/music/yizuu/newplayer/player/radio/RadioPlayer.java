package com.music.yizuu.newplayer.player.radio;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.music.yizuu.data.bean.RadioFavorite;
import com.music.yizuu.newplayer.player.PlayerController;
import com.music.yizuu.newplayer.playlist.PlayQueueAdapter;
import com.music.yizuu.newplayer.playlist.PlayQueueItem;

import org.schabi.newpipe.extractor.stream.StreamInfo;

/**
 * The radio player that App keeps a weak reference to; the radio service's player extends it.
 * It is the queue player under the names the radio screens use, and it keeps the station that
 * plays in currentRadio.
 */
public abstract class RadioPlayer extends PlayerController {
    public static final float[] PLAYBACK_RATES = PLAYBACK_PITCHES;

    public static RadioFavorite currentRadio;
    public static RadioFavorite currentMedia;
    public static boolean playingState;

    public interface PlayerReadyListener {
        void onPlayerReady();
    }

    public SimpleExoPlayer basePlayer;
    private boolean streamReady;

    public RadioPlayer(Context context) {
        super(context);
        basePlayer = exoPlayer;
    }

    @Override
    protected void loadCurrent() {
        streamReady = false;
        super.loadCurrent();
        // The station the screens handed over (with its id) stays the current one; only another
        // item of the queue gets a radio of its own.
        if (currentItem != null && (currentRadio == null || !currentItem.getTitle().equals(currentRadio.radio_name))) {
            RadioFavorite radio = new RadioFavorite();
            radio.id = currentItem.getId();
            radio.radio_name = currentItem.getTitle();
            currentRadio = radio;
        }
        currentMedia = currentRadio;
    }

    @Override
    public void sync(PlayQueueItem item, StreamInfo info) {
        super.sync(item, info);
        streamReady = true;
    }

    public SimpleExoPlayer getExoPlayer() {
        return exoPlayer;
    }

    public PlayQueueAdapter getQueueAdapter() {
        return getPlayQueueAdapter();
    }

    public FrameLayout getPlayerLayout() {
        return getVideoLayout();
    }

    public String getCoverUrl() {
        return getCurrentThumbnail();
    }

    public boolean isReady() {
        return streamReady;
    }

    public void onRetry(ExoPlaybackException error) {
        retryAfterError(error);
    }

    public void onSelected(PlayQueueItem item) {
        selectQueueItem(item);
    }

    /**
     * Loads the current station again and plays it.
     */
    public void playCurrent() {
        exoPlayer.setPlayWhenReady(true);
        loadCurrent();
    }

    public void prepareStream() {
        prepare();
    }

    public void startStream() {
        play();
    }

    public void setPlaybackRate(float rate) {
        setPlaybackPitch(rate);
    }

    /**
     * The screen hears that the station can play. Its answer (refreshPlayback) stops a playing
     * station to show it loading; a station that was playing plays on after it.
     */
    public void setPlayerReadyListener(final PlayerReadyListener listener) {
        addStateListener(new StateListener() {
            @Override
            public void onReady() {
                final boolean playing = isPlaying();
                listener.onPlayerReady();
                if (playing) {
                    play();
                }
            }
        });
    }
}
