/*
 * Holds one page of series cards: page number, total, data_type and the tt_info list, wrapped with
 * status and message.
 */
package com.music.yizuu.data.bean;

import java.io.Serializable;
import java.util.List;

public class MovieTVSeriesHomeResponse implements Serializable {

    /**
     * data : {"tt_info":[...],"page":2,"total":48,"data_type":0}
     * msg : Success
     * status : 1
     */

    public String msg;
    public int status;
    public MovieTVSeriesHomeBean1 data;

    public class MovieTVSeriesHomeBean1 {
        /**
         * tt_info : [...]
         * page : 2
         * total : 48
         * data_type : 0
         */

        public int page;
        public int total;
        public int data_type;
        public List<MovieTVSeriesHomeBean2> tt_info;
    }

    /**
     * Each card keeps every value as a String, including numeric ones such as eps_cnts 30 and rate
     * 3.5 in the sample, so parse them before comparing or sorting.
     */
    public class MovieTVSeriesHomeBean2 {
        /**
         * id : 238
         * new_flag : 1
         * eps_cnts : 30
         * rate : 3.5
         * m_type : 1
         * ss_eps : S1-EP30
         */

        public String id;
        public String title;
        public String new_flag;  // 如果为1则是是最新的
        public String cover;
        public String eps_cnts;
        public String rate;
        public String m_type;
        public String ss_eps;
    }
}
