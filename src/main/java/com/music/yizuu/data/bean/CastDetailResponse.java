package com.music.yizuu.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A cast member's titles: the movies and the TV shows they play in (cast_movie, cast_tvshow), each
 * with the sections that list them (cast_movie_20, cast_tvshow_20).
 */
public class CastDetailResponse implements Serializable {
    private int status;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<CastItem> cast_movie_20;
        private List<MovieListResponse.DataBeanX.DataBean.Movies20Bean> cast_movie;
        private List<CastItem> cast_tvshow_20;
        private List<MovieListResponse.DataBeanX.DataBean.Movies20Bean> cast_tvshow;

        public List<CastItem> getCast_movie_20() {
            return cast_movie_20;
        }

        public List<MovieListResponse.DataBeanX.DataBean.Movies20Bean> getCast_movie() {
            return cast_movie;
        }

        public List<CastItem> getCast_tvshow_20() {
            return cast_tvshow_20;
        }

        public List<MovieListResponse.DataBeanX.DataBean.Movies20Bean> getCast_tvshow() {
            return cast_tvshow;
        }
    }
}
