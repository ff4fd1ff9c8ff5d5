package com.music.yizuu.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Movie/TV search results: data.mtt_list holds the found titles.
 */
public class SearchMovieResponse implements Serializable {
    public int status;
    public String msg;
    public SearchMovieBean1 data;

    public static class SearchMovieBean1 implements Serializable {
        public List<SearchMovieDetailBean2> mtt_list;
    }

    public static class SearchMovieDetailBean2 implements Serializable {
        public String id;
        public String title;
        public String cover;
        public String rate;
        public String ss_eps;
        public String new_flag;
        public String m_type_2;
        // 1 a series (a tap opens its detail), 2 a movie (a tap plays it)
        public int data_type;
    }
}
