/*
 * Plays a PlayQueue through one ExoPlayer, one media source at a time: initPlayback or appendQueue
 * takes a queue, loadCurrent resolves the item at the queue's index and sets its source, and the
 * queue's select, error and removal events start the next load. ExoPlayer's callbacks become the
 * controller's own STATE_* values through changeState, which runs a hook for the state and tells
 * every PlayerEventListener. While playing, a main-thread loop reports progress every 500 ms.
 * setup must run before broadcasts can arrive, and destroy releases the player, the queue and the
 * receiver, after which the player cannot be used again.
 */
package com.music.yizuu.newplayer.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.music.yizuu.n.player.playback.DeferredMediaSource;
import com.music.yizuu.newplayer.player.event.PlayerEventListener;
import com.music.yizuu.newplayer.player.history.PlayHistory;
import com.music.yizuu.newplayer.playlist.PlayQueue;
import com.music.yizuu.newplayer.playlist.PlayQueueAdapter;
import com.music.yizuu.newplayer.playlist.PlayQueueItem;
import com.music.yizuu.newplayer.playlist.events.PlayQueueEvent;
import com.music.yizuu.newplayer.playlist.events.PlayQueueEventType;
import com.music.yizuu.newplayer.util.ExoCacheTool;
import com.music.yizuu.newplayer.util.PlayServiceIntents;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.schabi.newpipe.extractor.stream.StreamInfo;

/**
 * The queue player the player services run: an ExoPlayer that plays the items of a PlayQueue one
 * after another. The services extend it and take its hooks: the state changes (onPlaying,
 * onPaused ...), the media source of an item (sourceOf), the item's metadata (sync) and the
 * broadcasts they hear. App holds it for the screens.
 */
public abstract class PlayerController implements Player.Listener {

    /**
     * The controller's own states, kept apart from ExoPlayer's Player.STATE_* values; changeState
     * stores one in currentState.
     */
    public static final int STATE_BLOCKED = 123;
    public static final int STATE_PLAYING = 124;
    public static final int STATE_BUFFERING = 125;
    public static final int STATE_PAUSED = 126;
    public static final int STATE_PAUSED_SEEK = 127;
    public static final int STATE_COMPLETED = 128;

    /**
     * Speed and pitch choices, each including 1 for normal.
     */
    public static final float[] PLAYBACK_SPEEDS = {0.5f, 0.75f, 1f, 1.25f, 1.5f, 1.75f, 2f};
    public static final float[] PLAYBACK_PITCHES = {0.8f, 0.9f, 0.95f, 1f, 1.05f, 1.1f, 1.2f};
    /**
     * Milliseconds between progress reports while playing.
     */
    private static final int PROGRESS_INTERVAL = 500;

    public static boolean playerStarted;
    public static boolean resumeReady;
    /**
     * Set true by the constructor and false by destroy.
     */
    public static boolean isRunning;
    public static int lastPlayState;
    public static boolean lastPlayingState;
    public static boolean musicplayerIsPlaying;

    public interface StateListener {
        void onReady();
    }

    protected final Context context;
    /**
     * exoPlayer and simpleExoPlayer name the same instance, as do playQueue and queue once
     * initPlayback runs.
     */
    public SimpleExoPlayer exoPlayer;
    protected SimpleExoPlayer simpleExoPlayer;
    public PlayQueue playQueue;
    public PlayQueue queue;
    /**
     * The item loadCurrent last chose; stream results and errors for any other item are dropped by
     * comparing with it.
     */
    public PlayQueueItem currentItem;
    protected PlayerEventListener activityListener;
    protected int currentState = STATE_BLOCKED;
    private PlayQueueAdapter playQueueAdapter;
    /**
     * ready turns true on the first preparation and never resets, while prepared is cleared by
     * every loadCurrent and set by that item's first STATE_READY.
     */
    private boolean ready;
    private boolean prepared;
    private boolean progressLoopRunning;
    private FrameLayout videoLayout;
    private BroadcastReceiver broadcastReceiver;
    private final List<StateListener> stateListeners = new ArrayList<>();
    protected final List<PlayerEventListener> eventListeners = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final Handler progressHandler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself every PROGRESS_INTERVAL until stopProgressLoop removes it.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            triggerProgressUpdate();
            progressHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public PlayerController(Context context) {
        this.context = context;
        exoPlayer = simpleExoPlayer = new SimpleExoPlayer.Builder(context).build();
        exoPlayer.addListener(this);
        isRunning = true;
    }

    /**
     * Starts hearing the broadcasts that setupBroadcastReceiver names.
     */
    public void setup() {
        // setupBroadcastReceiver fills the filter before registration, so a subclass's actions are
        // heard from the start; with no actions added, no broadcast arrives.
        final IntentFilter filter = new IntentFilter();
        setupBroadcastReceiver(filter);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                onBroadcastReceived(intent);
            }
        };
        context.registerReceiver(broadcastReceiver, filter);
    }

    protected void setupBroadcastReceiver(IntentFilter intentFilter) {
    }

    /**
     * Unplugging the headset pauses.
     */
    public void onBroadcastReceived(Intent intent) {
        // State 0 is the unplug; a missing extra reads as 1 and does not pause. This only fires
        // when a subclass added ACTION_HEADSET_PLUG to the filter.
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) && intent.getIntExtra("state", 1) == 0) {
            exoPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * The start intent carries the queue: it replaces what plays, or is appended to it (play next:
     * right after the playing item).
     */
    public void handleIntent(Intent intent) {
        final PlayQueue newQueue = (PlayQueue) intent.getSerializableExtra(PlayServiceIntents.PLAY_QUEUE);
        // An intent without a queue changes nothing.
        if (newQueue == null) {
            return;
        }
        if (intent.getBooleanExtra(PlayServiceIntents.APPEND_ONLY, false)) {
            appendQueue(newQueue, intent.getBooleanExtra(PlayServiceIntents.PLAY_NEXT, false));
        } else {
            // Playback starts at once unless the intent sets PLAY_WHEN_READY to false.
            initPlayback(newQueue, intent.getBooleanExtra(PlayServiceIntents.PLAY_WHEN_READY, true));
        }
    }

    /**
     * Takes over a new queue and loads its current item; playWhenReady starts it at once.
     */
    public void initPlayback(final PlayQueue newQueue, final boolean playWhenReady) {
        if (newQueue == null || newQueue.isEmpty()) {
            return;
        }
        // The same queue passed again is kept instead of disposed, since it is about to be used.
        if (playQueue != null && playQueue != newQueue) {
            playQueue.dispose();
        }
        if (playQueueAdapter != null) {
            playQueueAdapter.dispose();
        }
        // Drops the old queue's event subscription and any stream still resolving, so their
        // results cannot reach the new queue.
        disposables.clear();
        playQueue = newQueue;
        queue = newQueue;
        playQueue.init();
        playQueueAdapter = new PlayQueueAdapter(context, playQueue);
        disposables.add(playQueue.getBroadcastReceiver().toObservable().subscribe(new Consumer<PlayQueueEvent>() {
            @Override
            public void accept(PlayQueueEvent event) {
                onQueueEvent(event);
            }
        }));
        // Set before loadCurrent so the new item starts as soon as it is ready.
        exoPlayer.setPlayWhenReady(playWhenReady);
        loadCurrent();
    }

    /**
     * Adds the queue's items after the current ones, or with playNext right after the playing one;
     * with nothing loaded yet it plays them.
     */
    public void appendQueue(final PlayQueue newQueue, final boolean playNext) {
        if (playQueue == null) {
            initPlayback(newQueue, true);
            return;
        }
        playQueue.append(newQueue.getStreams());
        // playNext sits in the loop condition, so without it the items stay at the end. Each
        // appended item moves from behind the old items to just after the playing one: with 5
        // items, index 1 and 2 appended, there are 7 items and the ones at 5 and 6 go to 2 and 3,
        // as long as the index reads 1 both times.
        for (int i = 0; playNext && i < newQueue.size(); i++) {
            playQueue.move(playQueue.size() - newQueue.size() + i, playQueue.getIndex() + 1 + i);
        }
    }

    /**
     * A queue left empty ends the player.
     */
    private void onQueueEvent(final PlayQueueEvent event) {
        // Checked first, so any event that empties the queue ends the player.
        if (playQueue.isEmpty()) {
            shutdown();
        } else if (event.type() == PlayQueueEventType.SELECT || event.type() == PlayQueueEventType.ERROR
                || (event.type() == PlayQueueEventType.REMOVE && playQueue.getItem() != currentItem)) {
            // Only these events reload; a removal reloads only when the item at the index is no
            // longer the one playing, and other events such as appends and moves leave playback
            // alone.
            loadCurrent();
        }
    }

    /**
     * Resolves the current item's stream, plays the media source sourceOf gives for it, then
     * syncs the item's metadata.
     */
    protected void loadCurrent() {
        final PlayQueueItem item = playQueue == null ? null : playQueue.getItem();
        if (item == null) {
            return;
        }
        currentItem = item;
        // Cleared so the new item's first STATE_READY runs onPrepared and its buffering is not
        // read as a paused seek.
        prepared = false;
        // Every load is recorded, including reloads after an error or a retry.
        PlayHistory.add(item);
        DeferredMediaSource.ResolveYoutubeId = item.getId();
        changeState(STATE_BUFFERING);
        // Listeners are iterated over a copy here and below, so one can add or remove listeners
        // from its own callback.
        for (PlayerEventListener listener : new ArrayList<>(eventListeners)) {
            listener.onMetadataUpdate(item);
        }
        disposables.add(item.getStream().subscribe(new Consumer<StreamInfo>() {
            @Override
            public void accept(StreamInfo info) {
                // A result that arrives after another item was chosen is ignored.
                if (item != currentItem) {
                    return;
                }
                final MediaSource source = sourceOf(item, info);
                if (source == null) {
                    onItemError(item);
                    return;
                }
                exoPlayer.setMediaSource(source);
                exoPlayer.prepare();
                // sync runs only after the source is set and preparing, so the thumbnail follows a
                // stream that resolved.
                sync(item, info);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                onItemError(item);
            }
        }));
    }

    private void onItemError(PlayQueueItem item) {
        if (item != currentItem) {
            return;
        }
        // With more than one item the queue takes the error; a lone item blocks the player, which
        // stops the progress loop.
        if (playQueue.size() > 1) {
            playQueue.error(true);
        } else {
            changeState(STATE_BLOCKED);
        }
    }

    /**
     * The media source an item plays from: its first audio stream, else its address.
     */
    public MediaSource sourceOf(final PlayQueueItem item, final StreamInfo info) {
        final String address = info.getAudioStreams().isEmpty()
                ? info.getUrl() : info.getAudioStreams().get(0).getUrl();
        return new DefaultMediaSourceFactory(context).createMediaSource(MediaItem.fromUri(address));
    }

    /**
     * A media source for a stream address; what comes over http goes through the player's
     * cache (ExoCacheTool), so a song played again is read from it. The format is found from the
     * address.
     */
    public MediaSource buildMediaSource(final String url, @Nullable final String overrideExtension) {
        DataSource.Factory factory = new DefaultDataSourceFactory(context, "yizuu");
        // startsWith "http" also matches https addresses; file and content addresses are read
        // directly.
        if (url.startsWith("http")) {
            factory = new CacheDataSource.Factory().setCache(ExoCacheTool.getCache()).setUpstreamDataSourceFactory(factory);
        }
        return new DefaultMediaSourceFactory(factory).createMediaSource(MediaItem.fromUri(Uri.parse(url)));
    }

    /**
     * The item's stream is resolved and plays: its thumbnail is loaded.
     */
    public void sync(@NonNull final PlayQueueItem item, @Nullable final StreamInfo info) {
        // The resolved stream's thumbnail wins; an empty or absent one falls back to the item's
        // own.
        initThumbnail(info != null && !TextUtils.isEmpty(info.getThumbnailUrl()) ? info.getThumbnailUrl() : item.getThumbnailUrl());
    }

    public void initThumbnail(final String url) {
        // An empty or null address loads nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Loaded with the application context so the request is not tied to a screen's lifecycle;
        // the bitmap goes to onThumbnailReceived, which does nothing unless overridden.
        Glide.with(context.getApplicationContext()).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                onThumbnailReceived(resource);
            }

            @Override
            public void onLoadCleared(@Nullable android.graphics.drawable.Drawable placeholder) {
            }
        });
    }

    public void onThumbnailReceived(Bitmap thumbnail) {
    }

    /**
     * The queue has nothing left to play.
     */
    public void shutdown() {
        destroy();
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
     * The surface the player draws a video on, made on first use.
     */
    public FrameLayout getVideoLayout() {
        // Built once; later calls return the same layout, with the surface filling it.
        if (videoLayout == null) {
            videoLayout = new FrameLayout(context);
            final SurfaceView surface = new SurfaceView(context);
            videoLayout.addView(surface, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            exoPlayer.setVideoSurfaceView(surface);
        }
        return videoLayout;
    }

    public String getCurrentUrl() {
        // With no item loaded the text getters return empty text; getVideoThumbnail returns null
        // instead.
        return currentItem == null ? "" : currentItem.getUrl();
    }

    public String getCurrentThumbnail() {
        return currentItem == null ? "" : currentItem.getThumbnailUrl();
    }

    public String getVideoThumbnail() {
        return currentItem == null ? null : currentItem.getThumbnailUrl();
    }

    public String getVideoTitle() {
        return currentItem == null ? "" : currentItem.getTitle();
    }

    public String getUploaderName() {
        return currentItem == null ? "" : currentItem.getUploader();
    }

    public int getPlayState() {
        return currentState;
    }

    public int getRepeatMode() {
        return exoPlayer.getRepeatMode();
    }

    public PlaybackParameters getPlaybackParameters() {
        return exoPlayer.getPlaybackParameters();
    }

    /**
     * Playing, or loading to play.
     */
    public boolean isPlaying() {
        final int state = exoPlayer.getPlaybackState();
        return (state == Player.STATE_READY || state == Player.STATE_BUFFERING) && exoPlayer.getPlayWhenReady();
    }

    public boolean isBusy() {
        return isPlaying();
    }

    public void prepare() {
        exoPlayer.prepare();
    }

    public void play() {
        exoPlayer.setPlayWhenReady(true);
    }

    /**
     * Plays or pauses; a finished item starts over.
     */
    public void onVideoPlayPause() {
        // Read before the seek: a completed item is not playing, so it is sought to 0 and set to
        // play, which restarts it.
        final boolean playing = isPlaying();
        if (currentState == STATE_COMPLETED) {
            exoPlayer.seekTo(0);
        }
        exoPlayer.setPlayWhenReady(!playing);
    }

    public void onPlayPause() {
        onVideoPlayPause();
    }

    public void togglePlayPause() {
        onVideoPlayPause();
    }

    public void skipToNext() {
        onVideoPlayPause();
    }

    /**
     * Playback interrupted by a call or an ad goes on.
     */
    public void onVideoPlayChongQi() {
        play();
    }

    public void onPlayNext() {
        if (playQueue == null) {
            return;
        }
        playQueue.offsetIndex(+1);
    }

    public void playNext() {
        onPlayNext();
    }

    /**
     * Past the first seconds of an item, previous starts it over.
     */
    public void onPlayPrevious() {
        if (playQueue == null) {
            return;
        }
        // More than 5000 ms in, or on the first item, restarts and plays: 3 s into the item at
        // index 2 goes to index 1, while 8 s into it restarts the same item.
        if (exoPlayer.getCurrentPosition() > 5000L || playQueue.getIndex() == 0) {
            exoPlayer.seekTo(0);
            exoPlayer.setPlayWhenReady(true);
        } else {
            playQueue.offsetIndex(-1);
        }
    }

    public void playPrevious() {
        onPlayPrevious();
    }

    /**
     * Cycles off, one, all.
     */
    public void onRepeatClicked() {
        // Player.REPEAT_MODE_OFF, ONE and ALL are 0, 1 and 2, so 2 wraps to 0.
        exoPlayer.setRepeatMode((exoPlayer.getRepeatMode() + 1) % 3);
    }

    public void onShuffleClicked() {
        if (playQueue == null) {
            return;
        }
        if (playQueue.isShuffled()) {
            playQueue.unshuffle();
        } else {
            playQueue.shuffle();
        }
    }

    public void selectQueueItem(final PlayQueueItem item) {
        if (playQueue == null) {
            return;
        }
        final int index = playQueue.indexOf(item);
        // An item not in the queue is ignored.
        if (index == -1) {
            return;
        }
        exoPlayer.setPlayWhenReady(true);
        // Choosing the item already at the index restarts it from 0.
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
        // Loads the current item's stream again rather than re-preparing the failed source.
        loadCurrent();
    }

    public void setPlaybackSpeed(final float speed) {
        // Only speed changes; the current pitch is kept, and setPlaybackPitch does the reverse.
        exoPlayer.setPlaybackParameters(new PlaybackParameters(speed, exoPlayer.getPlaybackParameters().pitch));
    }

    public void setPlaybackPitch(final float pitch) {
        exoPlayer.setPlaybackParameters(new PlaybackParameters(exoPlayer.getPlaybackParameters().speed, pitch));
    }

    /**
     * Runs the listener once the player is ready, at once when it already is.
     */
    public void addStateListener(final StateListener listener) {
        // As ready never resets, listeners added after the first preparation run at once on the
        // caller's thread.
        if (ready) {
            listener.onReady();
        } else {
            stateListeners.add(listener);
        }
    }

    public void destroy() {
        // Stream subscriptions are cleared before the release so no late result sets a source on a
        // released player.
        stopProgressLoop();
        disposables.clear();
        if (broadcastReceiver != null) {
            context.unregisterReceiver(broadcastReceiver);
            // Nulled so a second destroy does not unregister again, which would throw.
            broadcastReceiver = null;
        }
        if (playQueueAdapter != null) {
            playQueueAdapter.dispose();
        }
        if (playQueue != null) {
            playQueue.dispose();
        }
        exoPlayer.removeListener(this);
        exoPlayer.release();
        isRunning = false;
        // Listeners hear onServiceStopped once, then the list is emptied.
        for (PlayerEventListener listener : new ArrayList<>(eventListeners)) {
            listener.onServiceStopped();
        }
        eventListeners.clear();
    }

    @Override
    public void onPlaybackStateChanged(final int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                // The screens play on STATE_BUFFERING when not playing: a paused item that buffers
                // (a seek) reports the paused seek; a new item's buffering stays STATE_BUFFERING.
                changeState(prepared && !exoPlayer.getPlayWhenReady() ? STATE_PAUSED_SEEK : STATE_BUFFERING);
                break;
            case Player.STATE_READY:
                // The first STATE_READY after loadCurrent: onPrepared runs once per item.
                if (!prepared) {
                    prepared = true;
                    onPrepared(exoPlayer.getPlayWhenReady());
                }
                changeState(exoPlayer.getPlayWhenReady() ? STATE_PLAYING : STATE_PAUSED);
                break;
            case Player.STATE_ENDED:
                changeState(STATE_COMPLETED);
                break;
            // STATE_IDLE changes nothing here.
            default:
                break;
        }
    }

    /**
     * The current item can play; the first time, the ready listeners hear it.
     */
    public void onPrepared(boolean playWhenReady) {
        if (!ready) {
            ready = true;
            // Runs the waiting listeners once and empties the list; later ones run at once in
            // addStateListener.
            for (StateListener listener : new ArrayList<>(stateListeners)) {
                listener.onReady();
            }
            stateListeners.clear();
        }
    }

    @Override
    public void onPlayWhenReadyChanged(final boolean playWhenReady, final int reason) {
        // In other states the playback-state callback sets the state, so a play or pause during
        // buffering is reported when READY arrives.
        if (exoPlayer.getPlaybackState() == Player.STATE_READY) {
            changeState(playWhenReady ? STATE_PLAYING : STATE_PAUSED);
        }
    }

    @Override
    public void onRepeatModeChanged(final int repeatMode) {
        notifyPlaybackChanged();
    }

    /**
     * Under repeat all the player loops its one item itself; the queue moves on there instead.
     */
    @Override
    public void onPositionDiscontinuity(final Player.PositionInfo oldPosition, final Player.PositionInfo newPosition, final int reason) {
        // Only an automatic transition under repeat all counts; under repeat one the same kind of
        // transition replays the item without moving the queue.
        if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION && playQueue != null
                && exoPlayer.getRepeatMode() == Player.REPEAT_MODE_ALL) {
            playQueue.offsetIndex(+1);
        }
    }

    @Override
    public void onPlaybackParametersChanged(final PlaybackParameters parameters) {
        notifyPlaybackChanged();
    }

    @Override
    public void onPlayerError(final ExoPlaybackException error) {
        // Blocking stops the progress loop before listeners hear the error.
        changeState(STATE_BLOCKED);
        final List<PlayerEventListener> listeners = new ArrayList<>(eventListeners);
        if (activityListener != null) {
            // activityListener hears errors only here, appended to a copy so it never joins
            // eventListeners.
            listeners.add(activityListener);
        }
        for (PlayerEventListener listener : listeners) {
            listener.onPlaybackError(error);
        }
    }

    /**
     * Each state has its hook; the progress loop runs while playing.
     */
    protected void changeState(final int state) {
        currentState = state;
        // BUFFERING and PAUSED_SEEK have no hook; every call, even with an unchanged state, ends
        // in notifyPlaybackChanged.
        switch (state) {
            case STATE_BLOCKED:
                onBlocked();
                break;
            case STATE_PLAYING:
                onPlaying();
                break;
            case STATE_PAUSED:
                onPaused();
                break;
            case STATE_COMPLETED:
                onCompleted();
                break;
            default:
                break;
        }
        notifyPlaybackChanged();
    }

    public void onBlocked() {
        stopProgressLoop();
    }

    public void onPlaying() {
        // Stopped first so a repeated PLAYING does not start a second loop; the first report is
        // posted right away.
        stopProgressLoop();
        progressLoopRunning = true;
        progressHandler.post(progressTask);
    }

    public void onPaused() {
    }

    /**
     * At the end of an item: repeat one plays it again, otherwise the queue moves on; the last
     * item moves on only under repeat all.
     */
    public void onCompleted() {
        stopProgressLoop();
        if (playQueue == null) {
            return;
        }
        // Seeking back to 0 keeps playWhenReady set, so the item plays again.
        if (exoPlayer.getRepeatMode() == Player.REPEAT_MODE_ONE) {
            exoPlayer.seekTo(0);
            return;
        }
        // With 3 items at index 2 and repeat off nothing moves and the player stays completed; at
        // index 1 it moves to 2.
        if (playQueue.getIndex() < playQueue.size() - 1 || exoPlayer.getRepeatMode() == Player.REPEAT_MODE_ALL) {
            playQueue.offsetIndex(+1);
        }
    }

    private void notifyPlaybackChanged() {
        // Listeners get the state with repeat mode, shuffle and playback parameters in one call.
        final boolean shuffled = playQueue != null && playQueue.isShuffled();
        for (PlayerEventListener listener : new ArrayList<>(eventListeners)) {
            listener.onPlaybackUpdate(currentState, exoPlayer.getRepeatMode(), shuffled, exoPlayer.getPlaybackParameters());
        }
    }

    public boolean isProgressLoopRunning() {
        return progressLoopRunning;
    }

    public void stopProgressLoop() {
        progressLoopRunning = false;
        progressHandler.removeCallbacks(progressTask);
    }

    public void triggerProgressUpdate() {
        final long duration = exoPlayer.getDuration();
        // Duration is negative while unknown and is reported as 0; positions are milliseconds as
        // int.
        onUpdateProgress((int) exoPlayer.getCurrentPosition(), duration < 0 ? 0 : (int) duration,
                exoPlayer.getBufferedPercentage(), getCurrentUrl());
    }

    public void onUpdateProgress(int currentProgress, int duration, int bufferPercent, String filePath) {
        // filePath carries getCurrentUrl, empty when no item is loaded.
        for (PlayerEventListener listener : new ArrayList<>(eventListeners)) {
            listener.onProgressUpdate(currentProgress, duration, bufferPercent, filePath);
        }
    }
}
