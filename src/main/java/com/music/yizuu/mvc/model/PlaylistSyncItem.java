package com.music.yizuu.mvc.model;

import java.util.List;

/** A self-made playlist as sent to the cloud sync. */
public class PlaylistSyncItem {
    public String name;
    public List<SongSyncItem> songs;
}
