package com.music.yizuu.mvc.model;

import java.util.List;

/**
 * Unlike PlaylistDetailResponse.DataBean, this payload carries no songs_info list.
 */
public class PlaylistResponse {


    public int status;
    public String msg;
    public DataBean data;


    public class DataBean {
        public String playlist_name;
        public String playlist_cover;
        public String playlist_creator;
        public String playlist_desc;
        public int fav_flag;
        public String playlist_tag;
        public List<Object> new_song;
        public List<PlaylistItem> recommend_playlist;

    }
}
