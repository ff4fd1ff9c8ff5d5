/*
 * Maps a playlist search page onto beans. getStatus() gives the outcome and
 * getData().getPlay_list() the found playlists, each with its id, name and cover.
 */
package com.music.yizuu.data.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of playlists found by a search word (data.play_list).
 */
public class PlayListResponse {
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * play_list starts as an empty list, so a DataBean built without one reads as empty
         * instead of null.
         */
        private List<PlayListBean> play_list = new ArrayList<>();

        public List<PlayListBean> getPlay_list() {
            return play_list;
        }

        public static class PlayListBean {
            private int id;
            private String name;
            private String cover;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }
        }
    }
}
