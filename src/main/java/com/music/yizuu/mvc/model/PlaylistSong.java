package com.music.yizuu.mvc.model;

/**
 * Song inside a playlist, with a uid, a playlist id, album and artist names, a length and an
 * order.
 */
public class PlaylistSong {


    public int id_auto_increment;

    public String uid;

    public String playlist_id;

    public long id;

    public String youtube_id;

    public String album_name;

    public String artist_name;

    public long length;

    public int order;

    public String song_name;

    public String expandStr;


    /**
     * Prints every field except playlist_id, so output lines from different playlists can look the
     * same.
     */
    @Override
    public String toString() {
        return "Acek{" +
                "id_auto_increment=" + id_auto_increment +
                ", uid='" + uid + '\'' +
                ", id=" + id +
                ", youtube_id='" + youtube_id + '\'' +
                ", album_name='" + album_name + '\'' +
                ", artist_name='" + artist_name + '\'' +
                ", length=" + length +
                ", order=" + order +
                ", song_name='" + song_name + '\'' +
                ", expandStr='" + expandStr + '\'' +
                '}';
    }
}
