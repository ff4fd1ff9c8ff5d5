/*
 * Holds a copy of a track queue and an index into it, turns a disc image with an endless animator,
 * and reports each user action and each change of shown track to one optional listener. play,
 * pause and stop drive the animator, while next and last move the index with wrap-around and
 * report the new title before the status. Reports sent while no listener is set are dropped.
 */
package com.music.yizuu.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.music.yizuu.R;
import com.music.yizuu.localplayer.Music;

import java.util.ArrayList;
import java.util.List;

/**
 * The spinning disc of the local player. It keeps the queue and the current place in it, spins
 * while playing, and tells its listener what the user did (play, pause, next, last, stop) and
 * which track it now shows.
 */
public class LocalDiscView extends FrameLayout {

    public enum MusicChangedStatus {
        PLAY, PAUSE, NEXT, LAST, STOP
    }

    public interface PlayInfoListener {
        void onMusicStatusChanged(MusicChangedStatus type);

        void onInfoChanged(String musicName, String musicAuthor);

        void onCoverChanged(String cover);
    }

    private final ImageView disc;
    private final ObjectAnimator animator;
    private final List<Music> musics = new ArrayList<>();
    private PlayInfoListener playInfoListener;
    private int position;
    private int currentSongId;

    public LocalDiscView(Context context) {
        this(context, null);
    }

    public LocalDiscView(Context context, AttributeSet attrs) {
        super(context, attrs);
        disc = new ImageView(context);
        disc.setImageResource(R.drawable.o5epigram_property);
        addView(disc, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // One turn goes from 0 to 360 degrees over 20000 ms with a linear interpolator and
        // infinite repeat, so the disc turns steadily at 18 degrees per second until paused or
        // cancelled.
        animator = ObjectAnimator.ofFloat(disc, "rotation", 0f, 360f);
        animator.setDuration(20000L);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
    }

    public void setPlayInfoListener(PlayInfoListener playInfoListener) {
        this.playInfoListener = playInfoListener;
    }

    /**
     * The list is copied into musics, so later changes to the caller's list do not reach the view;
     * position is stored as given and only checked when the title is reported.
     */
    public void setMusicList(List<Music> musicList, int position) {
        musics.clear();
        if (musicList != null) {
            musics.addAll(musicList);
        }
        this.position = position;
        notifyInfo();
    }

    public void setCurrentSongId(int songId) {
        currentSongId = songId;
    }

    public void play() {
        // A paused animator resumes from its current angle, one never started or cancelled starts
        // again from 0, and one already running is left alone; PLAY is reported in every case.
        if (animator.isPaused()) {
            animator.resume();
        } else if (!animator.isStarted()) {
            animator.start();
        }
        notifyStatus(MusicChangedStatus.PLAY);
    }

    public void pause() {
        animator.pause();
        notifyStatus(MusicChangedStatus.PAUSE);
    }

    public void stop() {
        // cancel leaves the disc at whatever angle it reached, so the rotation is set back to 0 by
        // hand.
        animator.cancel();
        disc.setRotation(0f);
        notifyStatus(MusicChangedStatus.STOP);
    }

    public void next() {
        if (!musics.isEmpty()) {
            // Wraps forward: with 3 tracks, position 2 goes to (2 + 1) % 3 = 0.
            position = (position + 1) % musics.size();
            notifyInfo();
        }
        notifyStatus(MusicChangedStatus.NEXT);
    }

    public void last() {
        if (!musics.isEmpty()) {
            // Adding the size before the modulo keeps the result non-negative: with 3 tracks,
            // position 0 goes to (0 - 1 + 3) % 3 = 2.
            position = (position - 1 + musics.size()) % musics.size();
            notifyInfo();
        }
        notifyStatus(MusicChangedStatus.LAST);
    }

    private void notifyStatus(MusicChangedStatus status) {
        if (playInfoListener != null) {
            playInfoListener.onMusicStatusChanged(status);
        }
    }

    private void notifyInfo() {
        // The bounds check skips the report for an empty queue or a position outside it, so
        // setMusicList with an empty list sends no onInfoChanged.
        if (playInfoListener != null && position >= 0 && position < musics.size()) {
            playInfoListener.onInfoChanged(musics.get(position).getTitle(), "");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops the infinite animation from running for a view no longer on
        // screen.
        animator.cancel();
        super.onDetachedFromWindow();
    }
}
