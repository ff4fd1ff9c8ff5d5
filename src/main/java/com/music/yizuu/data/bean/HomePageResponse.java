package com.music.yizuu.data.bean;

/**
 * The home page answer of the backend (its charts block): status, message and the ids of the
 * top-tracks and new-release playlists.
 */
public class HomePageResponse {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int toptrack_plid;
        private int newrelease_plid;

        public int getToptrack_plid() {
            return toptrack_plid;
        }

        public int getNewrelease_plid() {
            return newrelease_plid;
        }
    }
}
