package com.music.yizuu.newplayer.playlist;

import java.util.List;

/**
 * Queue of items handed over whole; there is nothing more to fetch.
 */
public class ExternalPlayQueue extends PlayQueue {

    public ExternalPlayQueue(final int index, final List<PlayQueueItem> items) {
        super(index, items);
    }

    @Override
    public boolean isComplete() {
        return true;
    }

    @Override
    public void fetch() {
    }
}
