package com.music.yizuu.mvc.model;

import java.util.List;

/** The cloud's answer with the favourite songs of the user's account. */
public class CloudPlaylistResponse {
    public Data data;

    public static class Data {
        public List<FavoriteSong> songs_info;
    }
}
