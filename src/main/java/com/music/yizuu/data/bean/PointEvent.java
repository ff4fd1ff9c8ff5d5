package com.music.yizuu.data.bean;

/**
 * Bus event: whether the library's connect row has something new to show (its red dot).
 */
public class PointEvent {
    private final boolean hasPoint;

    public PointEvent(boolean hasPoint) {
        this.hasPoint = hasPoint;
    }

    public boolean isHasPoint() {
        return hasPoint;
    }
}
