package com.music.yizuu.data.bean;

import java.util.List;

/** A page of songs for the song grid, with the token of the page that follows. */
public class SearchResponse3 {
    public DataBean data;

    public static class DataBean {
        public List<SongInfo> infolist;
        public String vreg;
    }

    public static class SongInfo {
        public String title;
        public String cover;
    }
}
