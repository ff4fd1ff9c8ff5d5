package com.music.yizuu.mvc.model;

import java.util.List;

/**
 * Playlist-detail reply with the playlist header fields and its songs.
 */
public class PlaylistDetailResponse {


    public int status;
    public String msg;


    public DataBean data;


    /**
     * Has the same fields as PlaylistInfo2, except that songs_info holds PlaylistSong objects
     * instead of SongInfo.
     */
    public class DataBean {
        public String playlist_name;
        public String playlist_cover;
        public String playlist_creator;
        public String playlist_desc;
        public int fav_flag;
        public String playlist_tag;
        public List<Object> new_song;

        public List<PlaylistSong> songs_info;
    }
}
