package com.music.yizuu.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The state of favourite titles on the server: for each title id (ttid) whether it is new and
 * its latest season/episode text.
 */
public class MovieStatusBean implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String ttid;
        private String new_flag;
        private String ss_eps;

        public String getTtid() {
            return ttid;
        }

        public String getNew_flag() {
            return new_flag;
        }

        public String getSs_eps() {
            return ss_eps;
        }
    }
}
