package com.music.yizuu.mvc.model;

import java.util.List;

/**
 * User playlist reply; data splits LocalPlaylist items into favourited and self-created lists.
 */
public class UserPlaylistsResponse {


    public int status;
    public String msg;

    public DataBean data;


    public class DataBean {
        public List<LocalPlaylist> fav_playlist_info;
        public List<LocalPlaylist> own_create_playlist_info;
    }

}
