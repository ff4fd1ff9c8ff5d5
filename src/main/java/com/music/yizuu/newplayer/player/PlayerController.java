package com.music.yizuu.newplayer.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.music.yizuu.newplayer.player.event.PlayerEventListener;
import com.music.yizuu.newplayer.player.history.PlayHistory;
import com.music.yizuu.newplayer.playlist.PlayQueue;
import com.music.yizuu.newplayer.playlist.PlayQueueAdapter;
import com.music.yizuu.newplayer.playlist.PlayQueueItem;
import com.music.yizuu.newplayer.playlist.events.PlayQueueEvent;
import com.music.yizuu.newplayer.playlist.events.PlayQueueEventType;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.schabi.newpipe.extractor.stream.StreamInfo;

/**
 * The online player that App holds for the screens: an ExoPlayer that plays the items of a
 * PlayQueue one after another. The service-backed players extend it.
 */
public abstract class PlayerController implements Player.Listener {

    public static final int STATE_BLOCKED = 123;
    public static final int STATE_PLAYING = 124;
    public static final int STATE_BUFFERING = 125;
    public static final int STATE_PAUSED = 126;
    public static final int STATE_PAUSED_SEEK = 127;
    public static final int STATE_COMPLETED = 128;

    public static final float[] PLAYBACK_SPEEDS = {0.5f, 0.75f, 1f, 1.25f, 1.5f, 1.75f, 2f};
    public static final float[] PLAYBACK_PITCHES = {0.8f, 0.9f, 0.95f, 1f, 1.05f, 1.1f, 1.2f};
    private static final int PROGRESS_INTERVAL = 500;

    public static boolean playerStarted;
    public static boolean resumeReady;
    public static boolean isRunning;
    public static int lastPlayState;
    public static boolean lastPlayingState;

    public interface StateListener {
        void onReady();
    }

    protected final Context context;
    public SimpleExoPlayer exoPlayer;
    public PlayQueue playQueue;
    public PlayQueue queue;
    public PlayQueueItem currentItem;
    private PlayQueueAdapter playQueueAdapter;
    private int currentState = STATE_BLOCKED;
    private boolean ready;
    private final List<StateListener> stateListeners = new ArrayList<>();
    protected final List<PlayerEventListener> eventListeners = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final Handler progressHandler = new Handler(Looper.getMainLooper());
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            triggerProgressUpdate();
            progressHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public PlayerController(Context context) {
        this.context = context;
        exoPlayer = new SimpleExoPlayer.Builder(context).build();
        exoPlayer.addListener(this);
        isRunning = true;
    }

    /**
     * Takes over a new queue and loads its current item; playWhenReady starts it at once.
     */
    public void initPlayback(final PlayQueue newQueue, final boolean playWhenReady) {
        if (newQueue == null || newQueue.isEmpty()) {
            return;
        }
        if (playQueue != null && playQueue != newQueue) {
            playQueue.dispose();
        }
        if (playQueueAdapter != null) {
            playQueueAdapter.dispose();
        }
        disposables.clear();
        playQueue = newQueue;
        queue = newQueue;
        playQueue.init();
        playQueueAdapter = new PlayQueueAdapter(context, playQueue);
        disposables.add(playQueue.getBroadcastReceiver().U6().subscribe(new Consumer<PlayQueueEvent>() {
            @Override
            public void accept(PlayQueueEvent event) {
                onQueueEvent(event);
            }
        }));
        exoPlayer.setPlayWhenReady(playWhenReady);
        loadCurrent();
    }

    /**
     * Adds the queue's items after the current ones; with nothing loaded yet it plays them.
     */
    public void appendQueue(final PlayQueue newQueue) {
        if (playQueue == null) {
            initPlayback(newQueue, true);
            return;
        }
        playQueue.append(newQueue.getStreams());
    }

    private void onQueueEvent(final PlayQueueEvent event) {
        if (event.type() == PlayQueueEventType.SELECT || event.type() == PlayQueueEventType.ERROR
                || (event.type() == PlayQueueEventType.REMOVE && playQueue.getItem() != currentItem)) {
            loadCurrent();
        }
    }

    /**
     * Resolves the current item's stream and hands its address to ExoPlayer.
     */
    protected void loadCurrent() {
        final PlayQueueItem item = playQueue == null ? null : playQueue.getItem();
        if (item == null) {
            return;
        }
        currentItem = item;
        PlayHistory.add(item);
        changeState(STATE_BUFFERING);
        for (PlayerEventListener listener : new ArrayList<>(eventListeners)) {
            listener.onItemChanged(item);
            listener.onMetadataUpdate(item);
        }
        disposables.add(item.getStream().subscribe(new Consumer<StreamInfo>() {
            @Override
            public void accept(StreamInfo info) {
                if (item != currentItem) {
                    return;
                }
                final String address = info.getAudioStreams().isEmpty()
                        ? info.getUrl() : info.getAudioStreams().get(0).getUrl();
                exoPlayer.setMediaItem(MediaItem.fromUri(address));
                exoPlayer.prepare();
                onItemLoaded(item, info);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (item == currentItem && playQueue.size() > 1) {
                    playQueue.error(true);
                }
            }
        }));
    }

    protected void onItemLoaded(PlayQueueItem item, StreamInfo info) {
    }

    public PlayQueue getPlayQueue() {
        return playQueue;
    }

    public PlayQueue getCurrentQueue() {
        return playQueue;
    }

    public PlayQueueAdapter getPlayQueueAdapter() {
        return playQueueAdapter;
    }

    public PlayQueueAdapter getAdapter() {
        return playQueueAdapter;
    }

    public SimpleExoPlayer getSimpleExoPlayer() {
        return exoPlayer;
    }

    public SimpleExoPlayer getPlayer() {
        return exoPlayer;
    }

    /**
     * The background player shows no video.
     */
    public FrameLayout getVideoLayout() {
        return null;
    }

    public String getCurrentUrl() {
        return currentItem == null ? "" : currentItem.getUrl();
    }

    public String getCurrentThumbnail() {
        return currentItem == null ? "" : currentItem.getThumbnailUrl();
    }

    public int getPlayState() {
        return currentState;
    }

    public boolean isPlaying() {
        return exoPlayer != null && exoPlayer.isPlaying();
    }

    public boolean isBusy() {
        return currentState == STATE_BUFFERING || currentState == STATE_BLOCKED;
    }

    public void prepare() {
        exoPlayer.prepare();
    }

    public void play() {
        exoPlayer.setPlayWhenReady(true);
    }

    public void onPlayPause() {
        exoPlayer.setPlayWhenReady(!exoPlayer.getPlayWhenReady());
    }

    public void onPlayNext() {
        if (playQueue == null) {
            return;
        }
        playQueue.offsetIndex(+1);
    }

    public void skipToNext() {
        onPlayNext();
    }

    /**
     * Past the first seconds of an item, previous starts it over.
     */
    public void onPlayPrevious() {
        if (playQueue == null) {
            return;
        }
        if (exoPlayer.getCurrentPosition() > 5000L || playQueue.getIndex() == 0) {
            exoPlayer.seekTo(0);
            exoPlayer.setPlayWhenReady(true);
        } else {
            playQueue.offsetIndex(-1);
        }
    }

    /**
     * Cycles off, one, all.
     */
    public void onRepeatClicked() {
        exoPlayer.setRepeatMode((exoPlayer.getRepeatMode() + 1) % 3);
    }

    public void selectQueueItem(final PlayQueueItem item) {
        if (playQueue == null) {
            return;
        }
        final int index = playQueue.indexOf(item);
        if (index == -1) {
            return;
        }
        exoPlayer.setPlayWhenReady(true);
        if (index == playQueue.getIndex()) {
            exoPlayer.seekTo(0);
        } else {
            playQueue.setIndex(index);
        }
    }

    public void switchToItem(final PlayQueueItem item) {
        selectQueueItem(item);
    }

    public void retryAfterError(final ExoPlaybackException error) {
        exoPlayer.setPlayWhenReady(true);
        loadCurrent();
    }

    public void setPlaybackSpeed(final float speed) {
        exoPlayer.setPlaybackParameters(new PlaybackParameters(speed, exoPlayer.getPlaybackParameters().pitch));
    }

    public void setPlaybackPitch(final float pitch) {
        exoPlayer.setPlaybackParameters(new PlaybackParameters(exoPlayer.getPlaybackParameters().speed, pitch));
    }

    /**
     * Runs the listener once the player is ready, at once when it already is.
     */
    public void addStateListener(final StateListener listener) {
        if (ready) {
            listener.onReady();
        } else {
            stateListeners.add(listener);
        }
    }

    public void destroy() {
        progressHandler.removeCallbacks(progressTask);
        disposables.clear();
        if (playQueueAdapter != null) {
            playQueueAdapter.dispose();
        }
        if (playQueue != null) {
            playQueue.dispose();
        }
        exoPlayer.removeListener(this);
        exoPlayer.release();
        isRunning = false;
        for (PlayerEventListener listener : new ArrayList<>(eventListeners)) {
            listener.onServiceStopped();
        }
        eventListeners.clear();
    }

    @Override
    public void onPlaybackStateChanged(final int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                changeState(STATE_BUFFERING);
                break;
            case Player.STATE_READY:
                changeState(exoPlayer.getPlayWhenReady() ? STATE_PLAYING : STATE_PAUSED);
                if (!ready) {
                    ready = true;
                    for (StateListener listener : new ArrayList<>(stateListeners)) {
                        listener.onReady();
                    }
                    stateListeners.clear();
                }
                break;
            case Player.STATE_ENDED:
                changeState(STATE_COMPLETED);
                onCompleted();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayWhenReadyChanged(final boolean playWhenReady, final int reason) {
        if (exoPlayer.getPlaybackState() == Player.STATE_READY) {
            changeState(playWhenReady ? STATE_PLAYING : STATE_PAUSED);
        }
    }

    @Override
    public void onRepeatModeChanged(final int repeatMode) {
        notifyPlaybackChanged();
    }

    @Override
    public void onPlaybackParametersChanged(final PlaybackParameters parameters) {
        notifyPlaybackChanged();
    }

    @Override
    public void onPlayerError(final ExoPlaybackException error) {
        changeState(STATE_BLOCKED);
        for (PlayerEventListener listener : new ArrayList<>(eventListeners)) {
            listener.onPlayerError(error);
            listener.onPlaybackError(error);
        }
    }

    /**
     * At the end of an item: repeat one plays it again, otherwise the queue moves on; the last
     * item moves on only under repeat all.
     */
    protected void onCompleted() {
        if (playQueue == null) {
            return;
        }
        if (exoPlayer.getRepeatMode() == Player.REPEAT_MODE_ONE) {
            exoPlayer.seekTo(0);
            return;
        }
        if (playQueue.getIndex() < playQueue.size() - 1 || exoPlayer.getRepeatMode() == Player.REPEAT_MODE_ALL) {
            playQueue.offsetIndex(+1);
        }
    }

    protected void changeState(final int state) {
        currentState = state;
        if (state == STATE_PLAYING) {
            progressHandler.removeCallbacks(progressTask);
            progressHandler.post(progressTask);
        } else if (state != STATE_BUFFERING) {
            progressHandler.removeCallbacks(progressTask);
        }
        notifyPlaybackChanged();
    }

    private void notifyPlaybackChanged() {
        final boolean shuffled = playQueue != null && playQueue.isShuffled();
        for (PlayerEventListener listener : new ArrayList<>(eventListeners)) {
            listener.onPlaybackChanged(currentState, exoPlayer.getRepeatMode(), shuffled, exoPlayer.getPlaybackParameters());
            listener.onPlaybackUpdate(currentState, exoPlayer.getRepeatMode(), shuffled, exoPlayer.getPlaybackParameters());
        }
    }

    private void triggerProgressUpdate() {
        final long duration = exoPlayer.getDuration();
        final int max = duration < 0 ? 0 : (int) duration;
        for (PlayerEventListener listener : new ArrayList<>(eventListeners)) {
            listener.onProgressUpdate((int) exoPlayer.getCurrentPosition(), max,
                    exoPlayer.getBufferedPercentage(), getCurrentUrl());
        }
    }
}
