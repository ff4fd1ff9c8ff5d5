package com.music.yizuu.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.music.yizuu.R;
import com.music.yizuu.newplayer.playlist.PlayQueueItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The spinning disc of the online player. It keeps the queue's items and shows the one the screen
 * selects, spins while playing, and tells its listener what it shows and how it spins. The radio
 * screen calls the same steps under its own names.
 */
public class DiscView extends FrameLayout {

    public enum MusicChangedStatus {
        PLAY, PAUSE, NEXT, LAST, STOP
    }

    public interface PlayInfoListener {
        void onMusicChangedStatus(MusicChangedStatus status);

        void onMusicInfoChanged(String musicName, String artistName);

        void onMusicPicChanged(String musicPic);
    }

    private final ImageView disc;
    private final ObjectAnimator animator;
    private final List<PlayQueueItem> items = new ArrayList<>();
    private PlayInfoListener playInfoListener;
    private int currentIndex;

    public DiscView(Context context) {
        this(context, null);
    }

    public DiscView(Context context, AttributeSet attrs) {
        super(context, attrs);
        disc = new ImageView(context);
        disc.setImageResource(R.drawable.o5epigram_property);
        addView(disc, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        animator = ObjectAnimator.ofFloat(disc, "rotation", 0f, 360f);
        animator.setDuration(20000L);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
    }

    public void setPlayInfoListener(PlayInfoListener playInfoListener) {
        this.playInfoListener = playInfoListener;
    }

    public void setPlayList(List<PlayQueueItem> list, int index) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        selectIndex(index);
    }

    public void setStreams(List<PlayQueueItem> list, int index) {
        setPlayList(list, index);
    }

    /**
     * Shows the item at index without telling the listener of a step.
     */
    public void selectIndex(int index) {
        if (index < 0 || index >= items.size()) {
            return;
        }
        currentIndex = index;
        notifyInfo();
    }

    public void selectItem(int index) {
        selectIndex(index);
    }

    public void setPosition(int index) {
        selectIndex(index);
    }

    public void setCurrentPosition(int index) {
        selectIndex(index);
    }

    public void setCurrentItem(PlayQueueItem item) {
        selectIndex(items.indexOf(item));
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Drops the item at index, then shows the queue's current item.
     */
    public void removeItem(int index, int queueIndex) {
        if (index >= 0 && index < items.size()) {
            items.remove(index);
        }
        selectIndex(queueIndex);
    }

    /**
     * The player stepped to another item. The disc shows the item the screen selects from the
     * queue (selectIndex), so the step only starts the spin over.
     */
    public void onNextClick() {
        onRefreshClick();
    }

    public void skipToNext() {
        onNextClick();
    }

    /**
     * The play button was tapped; the spin follows the player's state (onPlaying, onPaused).
     */
    public void onRewindClick() {
    }

    public void skipToPrevious() {
        onRewindClick();
    }

    public void onPlaying() {
        resume();
    }

    public void onPaused() {
        pause();
    }

    public void onCompleted() {
        stop();
    }

    /**
     * Starts the disc over on the same item.
     */
    public void onRefreshClick() {
        disc.setRotation(0f);
        if (animator.isStarted()) {
            animator.setCurrentPlayTime(0);
        }
        notifyInfo();
    }

    public void toggleMode() {
        if (animator.isRunning() && !animator.isPaused()) {
            pause();
        } else {
            resume();
        }
    }

    public void resume() {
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
        animator.cancel();
        disc.setRotation(0f);
        notifyStatus(MusicChangedStatus.STOP);
    }

    private void notifyStatus(MusicChangedStatus status) {
        if (playInfoListener != null) {
            playInfoListener.onMusicChangedStatus(status);
        }
    }

    private void notifyInfo() {
        if (playInfoListener != null && currentIndex >= 0 && currentIndex < items.size()) {
            PlayQueueItem item = items.get(currentIndex);
            playInfoListener.onMusicInfoChanged(item.getTitle(), item.getUploader());
            playInfoListener.onMusicPicChanged(item.getThumbnailUrl());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }
}
