/*
 * Draws the subtitle cues, of type c, as a vertical list centred on currentIndex. updateTime()
 * moves currentIndex to the last cue whose start is not after the given time, and onLrcLoaded()
 * replaces the cues and returns to the first one. Once setDraggable() has enabled dragging with a
 * listener, a finger going down asks the listener to pause, and lifting it reports the start of
 * the highlighted cue.
 */
package com.music.yizuu.view.SrtView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.avery.subtitle.i.c;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the subtitle cues as a list centred on the cue due at the current time, that cue larger
 * and highlighted. When draggable, a tap reports the shown cue's start time.
 */
public class SrtView extends View {

    public interface OnPlayClickListener {
        boolean onPlayClick(long pos);

        /** A finger is down on the cues: playback waits while a line is picked. */
        default void onPause() {
        }
    }

    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<c> cues = new ArrayList<>();
    private int currentIndex;
    private boolean draggable;
    private OnPlayClickListener playClickListener;

    public SrtView(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalPaint.setColor(Color.GRAY);
        normalPaint.setTextAlign(Paint.Align.CENTER);
        normalPaint.setTextSize(36);
        currentPaint.setColor(Color.WHITE);
        currentPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setTextSize(44);
    }

    public void setCurrentTextSize(float size) {
        currentPaint.setTextSize(size);
        invalidate();
    }

    public void setNormalTextSize(float size) {
        normalPaint.setTextSize(size);
        invalidate();
    }

    public void setDraggable(boolean draggable, OnPlayClickListener listener) {
        this.draggable = draggable;
        this.playClickListener = listener;
    }

    public void onLrcLoaded(List<c> data) {
        // A null list becomes an empty one, so onDraw and the touch code never meet a null list; a
        // non-null list is kept by reference.
        cues = data == null ? new ArrayList<>() : data;
        currentIndex = 0;
        invalidate();
    }

    /** Moves to the last cue that has started by time (ms). */
    public void updateTime(long time) {
        // Scans every cue and keeps the last one with start <= time. With starts 0, 2000 and 5000
        // and a time of 3000 it picks index 1; a time before every start falls back to 0.
        int index = 0;
        for (int i = 0; i < cues.size(); i++) {
            if (cues.get(i).start <= time) {
                index = i;
            }
        }
        // Redraws only when the index changes, so frequent time updates cost no extra draws.
        if (index != currentIndex) {
            currentIndex = index;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cues.isEmpty()) {
            return;
        }
        // Spacing comes from the normal text size: at 36 px each line is 64.8 px from the next,
        // and row i is drawn (i - currentIndex) lines below the centre.
        float lineHeight = normalPaint.getTextSize() * 1.8f;
        float x = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < cues.size(); i++) {
            float y = centerY + (i - currentIndex) * lineHeight;
            // Rows lying more than one line beyond the top or bottom edge are skipped rather than
            // drawn.
            if (y < -lineHeight || y > getHeight() + lineHeight) {
                continue;
            }
            // A null e is drawn as an empty string, and newlines in it become spaces, so each cue
            // stays on one line.
            String text = cues.get(i).e == null ? "" : cues.get(i).e.replace('\n', ' ');
            canvas.drawText(text, x, y, i == currentIndex ? currentPaint : normalPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!draggable || playClickListener == null || cues.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            playClickListener.onPause();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The reported time is the start of the highlighted cue, not of the row under the
            // finger.
            playClickListener.onPlayClick(cues.get(currentIndex).start);
        }
        return true;
    }
}
