package com.music.yizuu.data.bean;

import java.util.List;

/** The hot search keywords of the search landing page. */
public class HotSearchResponse {
    public DataBean data;

    public static class DataBean {
        public List<MovieSearchHotBean2> trending;
    }

    public static class MovieSearchHotBean2 {
        public String key_word;
    }
}
