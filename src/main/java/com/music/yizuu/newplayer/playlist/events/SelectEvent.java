/*
 * Reports a change of the current item from oldIndex to newIndex as set by setIndex after clamping
 * or wrapping; the two may be equal.
 */
package com.music.yizuu.newplayer.playlist.events;

public class SelectEvent implements PlayQueueEvent {
    private final int oldIndex;
    private final int newIndex;

    public SelectEvent(final int oldIndex, final int newIndex) {
        this.oldIndex = oldIndex;
        this.newIndex = newIndex;
    }

    @Override
    public PlayQueueEventType type() {
        return PlayQueueEventType.SELECT;
    }

    public int getOldIndex() {
        return oldIndex;
    }

    public int getNewIndex() {
        return newIndex;
    }
}
