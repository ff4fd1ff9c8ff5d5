package com.music.yizuu.mvc.model;

/**
 * Sheet entry with a favourite timestamp, a song id and a name.
 */
public class SongSheetEntry {


    public String fav_timestamp = "";
    public String youtube_id = "";
    public String song_name = "";

}
