package com.music.yizuu.data.bean;

/** An online album (playlist) as saved into the user's playlists. */
public class Album {
    public String albumId;
    public String name;
    public String cover;
    public int numOfSongs;
}
