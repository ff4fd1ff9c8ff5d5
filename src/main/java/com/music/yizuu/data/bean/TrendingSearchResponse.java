package com.music.yizuu.data.bean;

import java.util.List;

/** The trending searches: each a keyword with the cover and title of its top result. */
public class TrendingSearchResponse {
    public List<TrendingSearchBean> data;

    public static class TrendingSearchBean implements java.io.Serializable {
        public String key_word;
        public String cover;
        public String title;
        /** The youtube id of the top result. */
        public String yid;
    }
}
