package com.music.yizuu.mvc.model;

import java.util.List;

/**
 * A playlist answer: data holds the playlist's detail (PlaylistInfo2) and its recommendations.
 */
public class PlaylistResponse {


    public int status;
    public String msg;
    public DataBean data;


    /** A playlist's detail (the PlaylistInfo2 fields, with its songs) and the playlists recommended beside it. */
    public class DataBean extends PlaylistInfo2 {
        public List<PlaylistItem> recommend_playlist;

    }
}
