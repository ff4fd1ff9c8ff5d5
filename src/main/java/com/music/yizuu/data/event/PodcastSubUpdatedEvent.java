package com.music.yizuu.data.event;

/**
 * A podcast subscription was added or removed; carries that subscription.
 */
public class PodcastSubUpdatedEvent {
    public Object data;

    public PodcastSubUpdatedEvent(Object data) {
        this.data = data;
    }
}
