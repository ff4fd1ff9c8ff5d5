package com.music.yizuu.mvc.model;

/**
 * Song in a user's playlist: the fields of PlaylistSong, including uid and playlist id.
 */
public class UserPlaylistSong {

    public int id_auto_increment;

    public String uid;

    public String playlist_id;

    public String youtube_id;

    public long id;

    public String album_name;

    public String artist_name;

    public long length;

    public int order;

    public String song_name;

    public String expandStr;


    @Override
    public String toString() {
        // Prints all eleven fields, including uid and playlist_id.
        return "Acqr{" +
                "id_auto_increment=" + id_auto_increment +
                ", uid='" + uid + '\'' +
                ", playlist_id='" + playlist_id + '\'' +
                ", youtube_id='" + youtube_id + '\'' +
                ", id=" + id +
                ", album_name='" + album_name + '\'' +
                ", artist_name='" + artist_name + '\'' +
                ", length=" + length +
                ", order=" + order +
                ", song_name='" + song_name + '\'' +
                ", expandStr='" + expandStr + '\'' +
                '}';
    }
}
