package com.music.yizuu.mvc.model;

/** A song as sent to the cloud sync. */
public class SongSyncItem {
    public String youtube_id;
    public String song_name;
    public String fav_timestamp;
}
