package com.music.yizuu.mvc.model;

/** A favourite song of the user's account, stored per uid; expandStr holds extra data as JSON. */
public class FavoriteSong {
    public int id_auto_increment;
    public String uid;
    public long id;
    public String youtube_id;
    public String song_name;
    public String album_name;
    public String artist_name;
    public long length;
    public int order;
    public String expandStr;
}
