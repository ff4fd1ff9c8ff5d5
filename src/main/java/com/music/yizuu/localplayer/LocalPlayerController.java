/*
 * Plays tracks of the shared queue held by LocalMediaManager through a single MediaPlayer and
 * reports changes to registered listeners. play prepares asynchronously and moves from idle to
 * preparing; onPrepared starts playback; pause, stop and a later play move between playing, paused
 * and idle. When a track ends, next picks the following index by the play mode read from
 * LocalLibraryInitializer's preferences, so those preferences must be set up first. While playing,
 * a task on the main looper reports the position every 300 ms. playingPosition is an index into a
 * list other code can change, so remove keeps it in step.
 */
package com.music.yizuu.localplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.music.yizuu.localplayer.library.LocalLibraryInitializer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Plays the local queue (LocalMediaManager's music list) with one MediaPlayer, moving on by the
 * saved play mode, and tells its listeners about track, state and progress.
 */
public class LocalPlayerController implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {

    /** Told when the queue itself changes. */
    public interface PlaybackCallback {
        /**
         * Called by remove with the queue after the removal and the playing index as it then
         * stands.
         */
        void onMusicListChanged(List<Music> musics, int position);
    }

    /**
     * Only onPrepared, play(), pause() and stop() move between these states; no other code sets
     * them.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;
    private static final long PROGRESS_INTERVAL = 300L;

    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile LocalPlayerController instance;

    /**
     * Bound to the main looper, so progress reports arrive on the main thread whichever thread
     * started playback.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Every notification loop iterates over a copy, so a listener that removes itself while being
     * called does not break the loop.
     */
    private final List<OnPlayerEventListener> listeners = new ArrayList<>();
    private final Random random = new Random();
    private MediaPlayer mediaPlayer;
    private PlaybackCallback playbackCallback;
    private Music playingMusic;
    /**
     * -1 means the playing track is not in the queue, or nothing has been played yet.
     */
    private int playingPosition = -1;
    private int state = STATE_IDLE;

    /**
     * Reposts itself on each run, including runs made while not playing, until pause or stop
     * removes it. Each start first removes any pending run so that only one loop is active.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                int position = (int) getCurrentPosition();
                for (OnPlayerEventListener listener : new ArrayList<>(listeners)) {
                    listener.onProgressUpdate(position);
                }
            }
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public static LocalPlayerController getInstance() {
        if (instance == null) {
            synchronized (LocalPlayerController.class) {
                if (instance == null) {
                    instance = new LocalPlayerController();
                }
            }
        }
        return instance;
    }

    /**
     * The context is not used. play calls init(null), so the player is rebuilt on demand after
     * stopPlayback has released it.
     */
    public void init(Context context) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
        }
    }

    public void addPlayerListener(OnPlayerEventListener listener) {
        // A listener already registered is not added again, so it is called once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePlayerListener(OnPlayerEventListener listener) {
        listeners.remove(listener);
    }

    public void setPlaybackCallback(PlaybackCallback playbackCallback) {
        this.playbackCallback = playbackCallback;
    }

    private List<Music> getMusicList() {
        return LocalMediaManager.getInstance().getMusicList();
    }

    /** Plays the given track, from its place in the queue when it is there. */
    public void play(Music music) {
        // Music does not override equals, so indexOf finds only the same object; a copy of a
        // queued track gives -1, and next then plays index 0.
        int position = getMusicList().indexOf(music);
        playingPosition = position;
        playingMusic = music;
        // A null track clears the playing track and index but leaves the MediaPlayer alone.
        if (music == null) {
            return;
        }
        init(null);
        try {
            // reset puts the player back in its idle state, which setDataSource requires whatever
            // state it was in.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(music.getPath());
            mediaPlayer.prepareAsync();
            // Set after prepareAsync; onPrepared starts playback only while the state is still
            // PREPARING.
            state = STATE_PREPARING;
        } catch (Exception e) {
            // When the source cannot be set or prepared the state falls back to idle, and
            // listeners are still told of the new track below.
            state = STATE_IDLE;
            Log.e("LocalPlayerController", "Cannot play " + music.getPath(), e);
        }
        for (OnPlayerEventListener listener : new ArrayList<>(listeners)) {
            listener.onMusicChange(music);
        }
    }

    /** Plays the track at the given place in the queue; out of range wraps to the start. */
    public void play(int position) {
        List<Music> musics = getMusicList();
        if (musics.isEmpty()) {
            return;
        }
        // Both ends fall back to the first track: with three tracks, position 3 or -1 plays index
        // 0.
        if (position < 0 || position >= musics.size()) {
            position = 0;
        }
        play(musics.get(position));
    }

    /** Resumes the paused track (or starts the queue when nothing is loaded). */
    public void play() {
        // In PREPARING or PLAYING this call does nothing.
        if (state == STATE_PAUSE) {
            mediaPlayer.start();
            state = STATE_PLAYING;
            handler.removeCallbacks(progressTask);
            handler.post(progressTask);
            for (OnPlayerEventListener listener : new ArrayList<>(listeners)) {
                listener.onPlayerStart();
            }
        } else if (state == STATE_IDLE) {
            // From idle it restarts the last played index, or index 0 if there was none.
            play(playingPosition < 0 ? 0 : playingPosition);
        }
    }

    public void pause() {
        if (!isPlaying()) {
            return;
        }
        mediaPlayer.pause();
        state = STATE_PAUSE;
        handler.removeCallbacks(progressTask);
        for (OnPlayerEventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerPause();
        }
    }

    public void playPause() {
        // While preparing, a toggle cancels the pending start instead of queueing a play.
        if (isPreparing()) {
            stop();
        } else if (isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    public void next() {
        List<Music> musics = getMusicList();
        if (musics.isEmpty()) {
            return;
        }
        // The mode is read from preferences on every call, so a change takes effect at the next
        // track; any unknown stored value counts as LOOP.
        switch (PlayModeEnum.valueOf(LocalLibraryInitializer.getPlayMode())) {
            case SHUFFLE:
                // Any index may come up, including the one playing now.
                play(random.nextInt(musics.size()));
                break;
            case SINGLE:
                // Repeats the current index; when that is -1, play(int) turns it into 0.
                play(playingPosition);
                break;
            default:
                // Running past the end wraps: with three tracks and index 2, play(3) falls back to
                // 0.
                play(playingPosition + 1);
                break;
        }
    }

    public void prev() {
        List<Music> musics = getMusicList();
        if (musics.isEmpty()) {
            return;
        }
        switch (PlayModeEnum.valueOf(LocalLibraryInitializer.getPlayMode())) {
            case SHUFFLE:
                play(random.nextInt(musics.size()));
                break;
            case SINGLE:
                play(playingPosition);
                break;
            default:
                // Going back from the first track, or from -1, jumps to the last one; with four
                // tracks that is index 3.
                play(playingPosition - 1 < 0 ? musics.size() - 1 : playingPosition - 1);
                break;
        }
    }

    /** Takes the track at position out of the queue; removing the playing one plays the next. */
    public void remove(int position) {
        List<Music> musics = getMusicList();
        if (position < 0 || position >= musics.size()) {
            return;
        }
        // The index of the playing track is kept pointing at it: playing 2 and removing 0 makes it
        // 1. Removing a track after the playing one changes nothing.
        Music removed = musics.remove(position);
        if (position < playingPosition) {
            playingPosition--;
        } else if (removed == playingMusic) {
            if (musics.isEmpty()) {
                stop();
            } else {
                play(position >= musics.size() ? 0 : position);
            }
        }
        // Sent after any replay, so the index passed is the one play has just set.
        if (playbackCallback != null) {
            playbackCallback.onMusicListChanged(musics, playingPosition);
        }
    }

    public void seekTo(int msec) {
        // Ignored while idle or preparing. Listeners get the new position at once instead of
        // waiting for the next tick.
        if (isPlaying() || isPausing()) {
            mediaPlayer.seekTo(msec);
            for (OnPlayerEventListener listener : new ArrayList<>(listeners)) {
                listener.onProgressUpdate(msec);
            }
        }
    }

    public void stop() {
        // Already idle means nothing to stop and no event sent.
        if (state == STATE_IDLE) {
            return;
        }
        handler.removeCallbacks(progressTask);
        mediaPlayer.reset();
        state = STATE_IDLE;
        for (OnPlayerEventListener listener : new ArrayList<>(listeners)) {
            // There is no separate stop event, so listeners see a stop as a pause. The playing
            // track and index are kept, so play() restarts that track.
            listener.onPlayerPause();
        }
    }

    /** Stops and lets go of the player and its listeners (another player takes over). */
    public void stopPlayback() {
        // stop runs first, while the MediaPlayer still exists to be reset.
        stop();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Listeners and the callback are dropped, so screens must register again after a later
        // play rebuilds the player.
        listeners.clear();
        playbackCallback = null;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPausing() {
        return state == STATE_PAUSE;
    }

    public boolean isPreparing() {
        return state == STATE_PREPARING;
    }

    /**
     * Reports 0 while idle or preparing instead of asking the MediaPlayer.
     */
    public long getCurrentPosition() {
        if (isPlaying() || isPausing()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public Music getPlayingMusic() {
        return playingMusic;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // A prepare that finishes after the state has left PREPARING does not start playback.
        if (!isPreparing()) {
            return;
        }
        mp.start();
        state = STATE_PLAYING;
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
        for (OnPlayerEventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStart();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The end of a track goes through next, so SINGLE repeats it and LOOP wraps to the start.
        next();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Passes the MediaPlayer's buffering percentage through unchanged.
        for (OnPlayerEventListener listener : new ArrayList<>(listeners)) {
            listener.onBufferingUpdate(percent);
        }
    }
}
