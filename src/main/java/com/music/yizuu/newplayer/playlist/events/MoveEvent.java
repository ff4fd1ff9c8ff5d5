/*
 * Reports that PlayQueue.move took the item at fromIndex and placed it at toIndex; the queue index
 * is already adjusted when this is sent.
 */
package com.music.yizuu.newplayer.playlist.events;

public class MoveEvent implements PlayQueueEvent {
    private final int fromIndex;
    private final int toIndex;

    public MoveEvent(final int fromIndex, final int toIndex) {
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    @Override
    public PlayQueueEventType type() {
        return PlayQueueEventType.MOVE;
    }

    public int getFromIndex() {
        return fromIndex;
    }

    public int getToIndex() {
        return toIndex;
    }
}
