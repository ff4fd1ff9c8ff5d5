/*
 * Feeds every touch to a GestureDetector whose callbacks forward to a VideoGestureListener. The
 * field mode holds the gesture chosen for the current drag. onDown resets it, the first onScroll
 * fixes it from the dominant axis and the start side, and each later scroll of that drag goes to
 * the same callback. A finger lift ends a seek drag by calling onEndFF_REW and clearing mode.
 */
package com.music.yizuu.view.videogesture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Turns drags over the player into gestures: a drag that starts sideways seeks, one that starts
 * upright changes brightness on the left half and volume on the right half. Taps and double taps
 * are passed on as well. With no listener set, touches are left to the views below.
 */
public class VideoGestureRelativeLayout extends RelativeLayout {
    private static final int NONE = 0, VOLUME = 1, BRIGHTNESS = 2, FF_REW = 3;

    public interface VideoGestureListener {
        void onDown(MotionEvent e);

        void onEndFF_REW(MotionEvent e);

        void onVolumeGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onBrightnessGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onFF_REWGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onSingleTapGesture(MotionEvent e);

        void onDoubleTapGesture(MotionEvent e);
    }

    private VideoGestureListener listener;
    private int mode = NONE;
    private final GestureDetector detector;

    public VideoGestureRelativeLayout(Context context) {
        this(context, null);
    }

    public VideoGestureRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Resetting mode here lets each new drag choose afresh. The listener is not
                // null-checked, because onTouchEvent only feeds the detector when a listener is
                // set.
                mode = NONE;
                listener.onDown(e);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The detector can pass a null first event when it never saw the down; such
                // scrolls are ignored.
                if (e1 == null) {
                    return false;
                }
                if (mode == NONE) {
                    // Ties go to seeking: a first step of dx=5, dy=5 picks FF_REW, while dx=2,
                    // dy=8 starting at x=100 in a 1080-wide view picks BRIGHTNESS.
                    if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                        mode = FF_REW;
                    } else {
                        mode = e1.getX() < getWidth() / 2f ? BRIGHTNESS : VOLUME;
                    }
                }
                if (mode == FF_REW) {
                    listener.onFF_REWGesture(e1, e2, distanceX, distanceY);
                } else if (mode == BRIGHTNESS) {
                    listener.onBrightnessGesture(e1, e2, distanceX, distanceY);
                } else {
                    listener.onVolumeGesture(e1, e2, distanceX, distanceY);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                listener.onSingleTapGesture(e);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                listener.onDoubleTapGesture(e);
                return true;
            }
        });
    }

    public void setVideoGestureListener(VideoGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        detector.onTouchEvent(event);
        // Only a seek drag gets an end callback; brightness and volume drags keep their mode until
        // the next onDown resets it.
        if (event.getAction() == MotionEvent.ACTION_UP && mode == FF_REW) {
            listener.onEndFF_REW(event);
            mode = NONE;
        }
        // Consuming every event keeps the following moves and the finger lift coming to this view.
        return true;
    }
}
