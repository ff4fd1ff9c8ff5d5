package com.music.yizuu.data.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the recommended playlists (recommend_playlist) and the number of pages (total), as
 * RecommendPresenter hands it to its DownloadView.
 */
public class DownloadProgress {
    private List<RecommendPlaylistBean> recommend_playlist = new ArrayList<>();
    private int total;

    public List<RecommendPlaylistBean> getRecommend_playlist() {
        return recommend_playlist;
    }

    public int getTotal() {
        return total;
    }

    public static class RecommendPlaylistBean {
        private String id;
        private String name;
        private String cover;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }
    }
}
