/*
 * Reparents an activity's window content under itself and finishes the activity after an edge
 * swipe. A press within a tenth of the width from the chosen edge arms the gesture, the next move
 * is intercepted so this layout takes the touch stream, and the release decides by distance.
 * attachTo must run first, as it sets the activity to finish.
 */
package com.music.yizuu.ui.widget;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Swipe-to-close: wraps an activity's content; a drag that starts at the chosen edge and ends
 * past a third of the width finishes the activity.
 */
public class SlidingLayout extends FrameLayout {

    private final boolean fromLeft;
    private Activity activity;
    private float downX = -1;

    public SlidingLayout(Activity activity, boolean fromLeft) {
        super(activity);
        this.fromLeft = fromLeft;
    }

    public void attachTo(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        // The decor's first child is removed before being added here, since a view can have only
        // one parent.
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float edge = getWidth() / 10f;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // downX holds the start x when the press lands in the edge strip and -1 otherwise: on
            // a 1080 px width from the left, the strip is x < 108.
            downX = (fromLeft ? ev.getX() < edge : ev.getX() > getWidth() - edge) ? ev.getX() : -1;
        }
        return downX >= 0 && ev.getAction() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP && downX >= 0) {
            // The drag must cover more than a third of the width, over 360 px on 1080 px, in
            // either direction since the absolute distance is used.
            if (Math.abs(ev.getX() - downX) > getWidth() / 3f) activity.finish();
            downX = -1;
        }
        return true;
    }
}
