package com.music.yizuu.mvc.model;

/** A played song as sent to the cloud sync. */
public class PlayHistorySyncItem {
    public String yid;
    public String song_name;
    public String artist_name;
}
