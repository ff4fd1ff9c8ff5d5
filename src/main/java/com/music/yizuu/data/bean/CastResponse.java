/*
 * Carries a cast lookup reply: an int status, a message and a DataBean with four lists, two of
 * MovieListResponse movie entries and two of CastItem. The accessor names differ from the field
 * names, so code goes through getCast_movie, getCast_tvshow and their _20 forms while the fields
 * stay cast_m, cast_tt, cast_m20 and cast_tt20.
 */
package com.music.yizuu.data.bean;

import java.util.List;

public class CastResponse {

    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<MovieListResponse.DataBeanX.DataBean.Movies20Bean> cast_m;
        private List<MovieListResponse.DataBeanX.DataBean.Movies20Bean> cast_tt;
        private List<CastItem> cast_m20;
        private List<CastItem> cast_tt20;

        public List<MovieListResponse.DataBeanX.DataBean.Movies20Bean> getCast_tvshow() {
            return cast_tt;
        }

        public void setCast_tvshow(List<MovieListResponse.DataBeanX.DataBean.Movies20Bean> cast_tt) {
            this.cast_tt = cast_tt;
        }

        public List<MovieListResponse.DataBeanX.DataBean.Movies20Bean> getCast_movie() {
            return cast_m;
        }

        public void setCast_movie(List<MovieListResponse.DataBeanX.DataBean.Movies20Bean> cast_m) {
            this.cast_m = cast_m;
        }

        public List<CastItem> getCast_tvshow_20() {
            return cast_tt20;
        }

        /**
         * The parameter is named cast_tt but the value lands in cast_tt20; likewise
         * setCast_movie_20 writes cast_m20, so the plain and _20 lists never overwrite each other.
         */
        public void setCast_tvshow_20(List<CastItem> cast_tt) {
            this.cast_tt20 = cast_tt;
        }

        public List<CastItem> getCast_movie_20() {
            return cast_m20;
        }

        public void setCast_movie_20(List<CastItem> cast_m) {
            this.cast_m20 = cast_m;
        }
    }
}
