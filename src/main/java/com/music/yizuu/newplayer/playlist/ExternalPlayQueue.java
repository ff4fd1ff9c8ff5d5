package com.music.yizuu.newplayer.playlist;

import org.schabi.newpipe.extractor.stream.StreamInfoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Queue of items handed over whole; there is nothing more to fetch.
 */
public class ExternalPlayQueue extends PlayQueue {

    public ExternalPlayQueue(final int index, final List<PlayQueueItem> items) {
        super(index, items);
    }

    /**
     * A queue of the playlist's songs, each with its id, or its finished download in its place
     * (a playlist's service, url and next page are not kept).
     */
    public ExternalPlayQueue(final int serviceId, final String url, final String nextUrl,
                             final List<StreamInfoItem> streams, final int index) {
        this(index, toItems(streams));
    }

    private static List<PlayQueueItem> toItems(final List<StreamInfoItem> streams) {
        final List<PlayQueueItem> items = new ArrayList<>();
        for (final StreamInfoItem stream : streams) {
            items.add(SongListPlayQueue.initPlayQueueItem(stream));
        }
        return items;
    }

    @Override
    public boolean isComplete() {
        return true;
    }

    @Override
    public void fetch() {
    }
}
