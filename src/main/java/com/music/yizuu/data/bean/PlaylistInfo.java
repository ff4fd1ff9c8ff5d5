package com.music.yizuu.data.bean;

import java.io.Serializable;

/**
 * A playlist as passed between screens: its id, cover and artist.
 */
public class PlaylistInfo implements Serializable {
    private int playlist_id;
    private String playlist_cover;
    private String artist_name;

    public int getPlaylist_id() {
        return playlist_id;
    }

    public String getPlaylist_cover() {
        return playlist_cover;
    }

    public String getArtist_name() {
        return artist_name;
    }
}
