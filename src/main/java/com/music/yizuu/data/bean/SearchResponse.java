package com.music.yizuu.data.bean;

import java.util.List;

/**
 * One page of song search results: the songs and the best-matching artist playlist.
 */
public class SearchResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    /** The search of everything: movies, playlists and songs found, and related words. */
    public static class SearchMovieDetailBean1 {
        public List<SearceAllSearchMovieDetail> mtt_list;
        public List<SearceAllPlayListBean> play_list;
        public List<SearceAllSearchYoutubeBean> sng_list;
        public List<String> rltd_word;
    }

    /** A movie found; best marks the best match, board a ranking label. */
    public static class SearceAllSearchMovieDetail {
        public String id;
        public String title;
        public String cover;
        public String rate;
        public int best;
        public String board;
    }

    public static class SearceAllPlayListBean {
        private String id;
        public String name;
        public String cover;

        public String getId() {
            return id;
        }
    }

    public static class SearceAllSearchYoutubeBean {
        public String youtube_id;
        public String name;
        public String artist_name;
        public String cover;
    }

    public static class DataBean extends SearchMovieDetailBean1 {
        public List<SearchYoutubeBeanNew2> song;
        public PlaylistInfo best_match;

        public PlaylistInfo getBest_match() {
            return best_match;
        }
    }

    /** A result row; a cover of "AD" marks the ad slot. Download fields are kept for the row. */
    public static class SearchYoutubeBeanNew2 {
        public int id;
        public String youtube_id;
        public String name;
        public String artist_name;
        public String description;
        public String cover;
        public String length;
        public String length_formated;
        public long browser_count;
        public boolean favorite;
        private int downType;
        private int downStatus;
        private long totalSize;
        private int progress;

        public int getDownType() {
            return downType;
        }

        public void setDownType(int downType) {
            this.downType = downType;
        }

        public int getDownStatus() {
            return downStatus;
        }

        public void setDownStatus(int downStatus) {
            this.downStatus = downStatus;
        }

        public long getTotalSize() {
            return totalSize;
        }

        public void setTotalSize(long totalSize) {
            this.totalSize = totalSize;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }
    }
}
