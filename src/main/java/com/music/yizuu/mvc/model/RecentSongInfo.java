package com.music.yizuu.mvc.model;

/**
 * A recently played song: an auto-increment id, a uid, a song id, an artist and a title.
 */
public class RecentSongInfo {


    public int id_auto_increment;

    public String uid;

    public String youtube_id;

    public String artist_name;

    public String song_name;


    /**
     * Prints all five fields.
     */
    @Override
    public String toString() {
        return "Acsc{" +
                "id_auto_increment=" + id_auto_increment +
                ", uid='" + uid + '\'' +
                ", youtube_id='" + youtube_id + '\'' +
                ", artist_name='" + artist_name + '\'' +
                ", song_name='" + song_name + '\'' +
                '}';
    }
}
