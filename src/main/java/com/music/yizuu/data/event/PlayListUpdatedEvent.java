package com.music.yizuu.data.event;

/**
 * A playlist (or the list of them) changed; carries what changed, or null.
 */
public class PlayListUpdatedEvent {
    public Object data;

    public PlayListUpdatedEvent(Object data) {
        this.data = data;
    }
}
