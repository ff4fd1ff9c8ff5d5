package com.music.yizuu.mvc.model;

import java.util.List;

/**
 * A playlist answer: its songs (songs_info) and, on the home lists, recommend_playlist.
 */
public class PlaylistResponse {


    public int status;
    public String msg;
    public DataBean data;


    /** A playlist (PlaylistInfo2's fields, its songs_info included) and the playlists recommended beside it. */
    public class DataBean extends PlaylistInfo2 {
        public List<PlaylistItem> recommend_playlist;

    }
}
