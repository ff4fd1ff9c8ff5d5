package com.music.yizuu.data.bean;

/** A song of a self-made local playlist. */
public class LocalPlaylistSong {
    public String youtubeId;
    public String title;
    public long lastModify;
}
