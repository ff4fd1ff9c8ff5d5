package com.music.yizuu.data.event;

/**
 * New messages arrived: how many.
 */
public class NoticeEvent {
    public int mCount;

    public NoticeEvent(int count) {
        this.mCount = count;
    }
}
