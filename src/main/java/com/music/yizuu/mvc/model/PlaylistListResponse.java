package com.music.yizuu.mvc.model;

import java.util.List;

/** The cloud's answer with the user's playlists. */
public class PlaylistListResponse {
    public Data data;

    public static class Data {
        public List<UserPlaylist> fav_playlist_info;
        public List<UserPlaylist> own_create_playlist_info;
    }
}
