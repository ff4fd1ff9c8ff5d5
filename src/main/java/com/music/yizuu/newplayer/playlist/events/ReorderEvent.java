/*
 * A stateless play queue event whose type() always reports REORDER.
 */
package com.music.yizuu.newplayer.playlist.events;

public class ReorderEvent implements PlayQueueEvent {

    @Override
    public PlayQueueEventType type() {
        return PlayQueueEventType.REORDER;
    }
}
