/*
 * Queue holding exactly one item built from a resolved StreamInfo, positioned at index 0 and
 * always reported complete.
 */
package com.music.yizuu.newplayer.playlist;

import java.util.Collections;

import org.schabi.newpipe.extractor.stream.StreamInfo;

public final class SinglePlayQueue extends PlayQueue {
   public SinglePlayQueue(final StreamInfo info) {
        super(0, Collections.singletonList(new PlayQueueItem(info)));
    }

    @Override
    public void fetch() {
        // Do nothing
    }

    @Override
    public boolean isComplete() {
        return true;
    }
}
