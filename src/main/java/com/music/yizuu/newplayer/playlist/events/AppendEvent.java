/*
 * Tells listeners how many items PlayQueue.append added at the end of the queue.
 */
package com.music.yizuu.newplayer.playlist.events;

public class AppendEvent implements PlayQueueEvent {
    private final int amount;

    public AppendEvent(final int amount) {
        this.amount = amount;
    }

    @Override
    public PlayQueueEventType type() {
        return PlayQueueEventType.APPEND;
    }

    public int getAmount() {
        return amount;
    }
}
