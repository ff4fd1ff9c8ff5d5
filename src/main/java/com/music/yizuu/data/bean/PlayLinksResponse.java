package com.music.yizuu.data.bean;

/**
 * The play links of one episode: a link per quality, any of them may be empty.
 */
public class PlayLinksResponse {
    public int status;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public String v_1080p;
        public String v_720p;
        public String v_360p;
        public String mflx_fast;
        public String mflx_vid;
    }
}
