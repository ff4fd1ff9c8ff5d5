/*
 * Plain JUnit checks of SelfPlayQueue index rules: stepping past the last entry wraps to the
 * first, and moving or removing entries keeps the current item with its index shifted to match.
 */
package com.music.yizuu.newplayer.playlist;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.schabi.newpipe.extractor.stream.StreamInfo;

public class PlayQueueTest {

    /**
     * Builds size entries named song0, song1 and on, each with a distinct local URL, with the
     * queue starting at index.
     */
    private static SelfPlayQueue queueOf(int size, int index) {
        List<StreamInfo> infos = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            StreamInfo info = new StreamInfo();
            info.name = "song" + i;
            info.url = "http://127.0.0.1/" + i + ".mp3";
            infos.add(info);
        }
        return new SelfPlayQueue(index, infos);
    }

    @Test
    public void nextAfterLastWrapsToFirst() {
        SelfPlayQueue queue = queueOf(3, 2);
        // From index 2 of 3, an offset of 1 gives 3, which wraps to 0.
        queue.offsetIndex(1);
        assertEquals(0, queue.getIndex());
    }

    @Test
    public void moveAndRemoveKeepCurrentItem() {
        SelfPlayQueue queue = queueOf(4, 2);
        PlayQueueItem current = queue.getItem();
        // Queue [0,1,2,3] at index 2: moving entry 3 to the front gives [3,0,1,2] with song2 at 3,
        // and removing entry 0 gives [0,1,2] with song2 back at 2.
        queue.move(3, 0);
        assertEquals(current, queue.getItem());
        queue.remove(0);
        assertEquals(current, queue.getItem());
        assertEquals(2, queue.getIndex());
    }
}
