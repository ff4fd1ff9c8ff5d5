/*
 * Holds a movie detail reply: status and message, a MovieDetailBean1 of descriptive strings,
 * playback sources and cast, and a separate data_2 list of CastItem.
 */
package com.music.yizuu.data.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class MovieDetailResponse implements Serializable {

    public int status;
    public String msg;
    public MovieDetailBean1 data;
    public List<CastItem> data_2;


    /**
     * Not static, so each instance is tied to an enclosing MovieDetailResponse and is built as
     * outer.new MovieDetailBean1(); serializing it also writes that outer object.
     */
    public class MovieDetailBean1 implements Serializable {
        public String id;
        public String title;
        public String tags;
        public String writer;
        public String stars;
        public String pub_date;
        public String country;
        public String lang;
        public String length;
        public String drirector;
        public String description;
        public String storyline;
        public String views;
        public String rate;
        public String status;
        public String cover;
        public String m_type;
        //线路
        public String v_360p;
        public String v_720p;
        public String v_1080p;
        public String tbapi;
        public String tb;
        public String source;
        public String source_link;
        public String afd_link;
        public String mflx_vid;
        public String mflx_url;
        public String mflx_fast;
        public String mflx_rq;
        public String cflink;
        public String rq;
        public String api_url;
        /**
         * Extra string parameters kept as a key to value map; null when the reply has none.
         */
        public HashMap<String, String> m123_params;
        public List<MovieTVSeriesMyflixerDetailBean3> casts;
    }

    public static class MovieTVSeriesMyflixerDetailBean3 implements Serializable {
        public String star_name;
        public String cover;
    }

}
