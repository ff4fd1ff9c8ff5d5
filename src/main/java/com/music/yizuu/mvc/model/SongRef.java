package com.music.yizuu.mvc.model;

/**
 * Song reference whose three text fields start empty instead of null.
 */
public class SongRef {

    public String yid = "";
    public String song_name = "";
    public String artist_name = "";
}
