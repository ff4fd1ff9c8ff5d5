package com.music.yizuu.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The discovery page: its sections (a title and playlists) and the trending search words.
 */
public class DiscoveryResponse implements Serializable {
    public int status;
    public String msg;
    public List<DataBean> data;
    private List<TrendingSearchBean> trending_search;

    public List<TrendingSearchBean> getTrending_search() {
        return trending_search;
    }

    public static class DataBean implements Serializable {
        public String title;
        public String tag_id;
        public String tag_name;
        public List<PlaylistBean> playlists;
    }

    public static class PlaylistBean implements Serializable {
        public String playlist_id;
        public String playlist_name;
        public String playlist_cover;
    }

    /** A trending search (its keyword, top result's title, cover and video id). */
    public static class TrendingSearchBean extends TrendingSearchResponse.TrendingSearchBean implements Serializable {

        public String getKey_word() {
            return key_word;
        }
    }
}
