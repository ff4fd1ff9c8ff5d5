package com.music.yizuu.newplayer.player.history;

import com.music.yizuu.newplayer.playlist.PlayQueueItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The items the player has loaded in this run, oldest first.
 */
public class PlayHistory {
    public static final List<PlayQueueItem> history = new ArrayList<>();

    public static void add(PlayQueueItem item) {
        history.add(item);
    }
}
