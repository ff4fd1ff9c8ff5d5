/*
 * Wraps already resolved StreamInfo objects as queue items, each seeded with its info so getStream
 * needs no network load; the queue starts at the given index, reports itself complete and fetches
 * nothing.
 */
package com.music.yizuu.newplayer.playlist;

import java.util.ArrayList;
import java.util.List;

import org.schabi.newpipe.extractor.stream.StreamInfo;

public class SelfPlayQueue extends PlayQueue {
    public SelfPlayQueue(int index, List<StreamInfo> initialStreams) {
        super(index, extractPlaylistItems(initialStreams));
    }

    private static List<PlayQueueItem> extractPlaylistItems(final List<StreamInfo> infos) {
        List<PlayQueueItem> streams = new ArrayList<>();
        for (final StreamInfo stream : infos) {
            streams.add(new PlayQueueItem(stream));
        }
        return streams;
    }

    @Override
    public void fetch() {

    }

    @Override
    public boolean isComplete() {
        return true;
    }
}
