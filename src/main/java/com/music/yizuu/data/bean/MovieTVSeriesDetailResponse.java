/*
 * Holds a series detail reply: status, message and a MovieTVSeriesDetailBean1 with the show's
 * descriptive strings and its episodes in serie_info, each a MovieTVSeriesDetailBean2.
 */
package com.music.yizuu.data.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class MovieTVSeriesDetailResponse implements Serializable {

    public int status;
    public String msg;
    public MovieTVSeriesDetailBean1 data;

    public class MovieTVSeriesDetailBean1 implements Serializable {
        public String id;
        public String title;
        public String eps_cnts;
        public String tags;
        public String writer;
        public String stars;
        public String pub_date;
        public String country;
        public String lang;
        public String length;
        public String director;
        public String description;
        public String storyline;
        public String views;
        public String rate;
        public String status;
        public String cover;
        public String m_type;


        //剧集信息
        public List<MovieTVSeriesDetailBean2> serie_info;

    }

    public class MovieTVSeriesDetailBean2 implements Serializable {
        public String id;//电影ID
        public String title;
        public String order;//集数
        public String rq;//资源渠道
        public String api_url;//播放地址
        /**
         * Defaults to false; it is the one field here that describes local playback rather than
         * the reply, so code marking the playing episode changes it on these objects directly.
         */
        public boolean isPlaying;//是否正在播放true正在播放
        //mflx内参
        public HashMap<String, String> tt_123_params;

    }
}
