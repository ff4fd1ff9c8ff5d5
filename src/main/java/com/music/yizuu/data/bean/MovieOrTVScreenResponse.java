/*
 * Holds a filter screen reply: status, message and a MovieOrTVScreenBean1 carrying a data_type
 * string, two filter sets and the matching titles in minfo. Each filter set is a
 * MovieOrTVScreenBean2 with four FilterItem lists, genre, orderby, pub and type, which a screen
 * can offer as choices.
 */
package com.music.yizuu.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 筛选
 */
public class MovieOrTVScreenResponse implements Serializable {


    /**
     * data : {"data_type":"0","filter":{"genre":[{"path":"\/movie-genre\/movie-arabic\/","id":1,"key":"movie-arabic","value":"Arabic"},{"id":2,"key":"action","value":"Action"},{"id":3,"key":"adventure","value":"Adventure"},{"id":4,"key":"animation","value":"Animation"}],"orderby":[{"id":"modified","key":"modified","value":"ä¿®æ”¹æ—¥æœŸ"},{"id":"title","key":"title","value":"åç§°"},{"id":"rating","key":"rating","value":"è¯„å®š"},{"id":"visits","key":"visits","value":"æµè§ˆæ¬¡æ•°"}],"pub":[{"id":2018,"value":"2018"},{"id":2017,"value":"2017"},{"id":2010,"value":"2010"}],"type":[{"id":1,"key":"movies","value":"ç”µå½±"},{"id":2,"key":"tvshows","value":"TVå‰§é›†"},{"id":4,"key":"yi","value":"å°åº¦"},{"id":5,"key":"kp","value":"éŸ©å‰§"},{"id":3,"key":"drama","value":"çŸ­å‰§"}]},"filter_tt":{}}
     * status : 1
     * msg : Successful
     */

    public MovieOrTVScreenBean1 data;
    public int status;
    public String msg;

    /**
     * An inner, not static, class, so an instance needs an enclosing MovieOrTVScreenResponse.
     */
    public class MovieOrTVScreenBean1 implements Serializable {
        /**
         * data_type : 0
         * filter : {"genre":[{"path":"\/movie-genre\/movie-arabic\/","id":1,"key":"movie-arabic","value":"Arabic"},{"id":2,"key":"action","value":"Action"},{"id":3,"key":"adventure","value":"Adventure"},{"id":4,"key":"animation","value":"Animation"}],"orderby":[{"id":"modified","key":"modified","value":"ä¿®æ”¹æ—¥æœŸ"},{"id":"title","key":"title","value":"åç§°"},{"id":"rating","key":"rating","value":"è¯„å®š"},{"id":"visits","key":"visits","value":"æµè§ˆæ¬¡æ•°"}],"pub":[{"id":2018,"value":"2018"},{"id":2017,"value":"2017"},{"id":2010,"value":"2010"}],"type":[{"id":1,"key":"movies","value":"ç”µå½±"},{"id":2,"key":"tvshows","value":"TVå‰§é›†"},{"id":4,"key":"yi","value":"å°åº¦"},{"id":5,"key":"kp","value":"éŸ©å‰§"},{"id":3,"key":"drama","value":"çŸ­å‰§"}]}
         * filter_tt : {}
         */

        public String data_type;
        public MovieOrTVScreenBean2 filter;
        /**
         * Same shape as filter; the sample gives it as an empty object, which leaves all four
         * lists null.
         */
        public MovieOrTVScreenBean2 filter_tt;
        //内容
        public List<SearchMovieResponse.SearchMovieDetailBean2> minfo;
    }

    public class MovieOrTVScreenBean2 implements Serializable {
        /**
         * In the sample only some genre entries carry a path, and orderby ids are words while the
         * other lists use numbers, so code reading an id must allow for both forms.
         */
        public List<FilterItem> genre;
        public List<FilterItem> orderby;
        public List<FilterItem> pub;
        public List<FilterItem> type;
    }


}
