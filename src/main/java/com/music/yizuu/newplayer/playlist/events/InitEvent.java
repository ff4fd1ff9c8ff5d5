/*
 * A stateless play queue event whose type() always reports INIT.
 */
package com.music.yizuu.newplayer.playlist.events;

public class InitEvent implements PlayQueueEvent {

    @Override
    public PlayQueueEventType type() {
        return PlayQueueEventType.INIT;
    }
}
