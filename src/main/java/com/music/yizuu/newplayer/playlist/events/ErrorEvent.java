/*
 * Reports a failed item. errorIndex is where it failed, and queueIndex is the index after
 * PlayQueue.error moved past the item or removed it; skippable tells which of the two happened.
 */
package com.music.yizuu.newplayer.playlist.events;

public class ErrorEvent implements PlayQueueEvent {
    private final int errorIndex;
    private final int queueIndex;
    private final boolean skippable;

    public ErrorEvent(final int errorIndex, final int queueIndex, final boolean skippable) {
        this.errorIndex = errorIndex;
        this.queueIndex = queueIndex;
        this.skippable = skippable;
    }

    @Override
    public PlayQueueEventType type() {
        return PlayQueueEventType.ERROR;
    }

    public int getErrorIndex() {
        return errorIndex;
    }

    public int getQueueIndex() {
        return queueIndex;
    }

    public boolean isSkippable() {
        return skippable;
    }
}
