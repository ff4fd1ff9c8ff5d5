package com.music.yizuu.mvc.model;

/**
 * Playlist-creation reply whose data carries only the new playlist_id.
 */
public class CreatePlaylistResponse {


    public int status;
    public String msg;
    public DataBean data;

    public class DataBean {


        public String playlist_id;
    }
}
