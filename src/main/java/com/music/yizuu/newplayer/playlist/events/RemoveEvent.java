/*
 * Reports that the item at removeIndex left the queue. queueIndex is the current index after the
 * removal, which may have shifted back by one or wrapped to 0.
 */
package com.music.yizuu.newplayer.playlist.events;

public class RemoveEvent implements PlayQueueEvent {
    private final int removeIndex;
    private final int queueIndex;

    public RemoveEvent(final int removeIndex, final int queueIndex) {
        this.removeIndex = removeIndex;
        this.queueIndex = queueIndex;
    }

    @Override
    public PlayQueueEventType type() {
        return PlayQueueEventType.REMOVE;
    }

    public int getRemoveIndex() {
        return removeIndex;
    }

    public int getQueueIndex() {
        return queueIndex;
    }
}
