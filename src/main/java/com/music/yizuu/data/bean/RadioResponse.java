/*
 * Holds the radio home reply: status, message and a RadioBean1 with the country name, a location
 * flag, genre and topic lists, and five fixed RadioCategory sections (top, sports, news, talk,
 * comedy).
 */
package com.music.yizuu.data.bean;

import java.io.Serializable;
import java.util.List;

public class RadioResponse implements Serializable {


    /**
     * status : 1
     * msg : Success
     * data : {"countryname":"\u00a0","by_location_flag":1,"genres_data":[],"topic_data":[],"top_data":{"id":3,"title":"Top  stations","type":1,"info":[]},"sports_data":{"id":2,"title":"Sports ","type":0,"info":[]},"news_data":{"id":1,"title":"News","type":0,"info":[]},"talk_data":{"id":5,"title":"Talk ","type":0,"info":[]},"comedy_data":{"id":6,"title":"Comedy","type":0,"info":[]}}
     */

    public int status;
    public String msg;
    public RadioBean1 data;

    /**
     * Inner and not static, so it needs an enclosing RadioResponse; any section missing from the
     * payload stays null, so each of the five must be checked before use.
     */
    public class RadioBean1 implements Serializable {
        /**
         * countryname :
         * by_location_flag : 1
         * genres_data : []
         * topic_data : []
         * top_data : {"id":3,"title":"Top  stations","type":1,"info":[]}
         * sports_data : {"id":2,"title":"Sports ","type":0,"info":[]}
         * news_data : {"id":1,"title":"News","type":0,"info":[]}
         * talk_data : {"id":5,"title":"Talk ","type":0,"info":[]}
         * comedy_data : {"id":6,"title":"Comedy","type":0,"info":[]}
         */

        public String countryname;
        public int by_location_flag;
        public List<CategoryItem> genres_data;
        public List<CategoryItem> topic_data;
        public RadioCategory top_data;
        public RadioCategory sports_data;
        public RadioCategory news_data;
        public RadioCategory talk_data;
        public RadioCategory comedy_data;


    }


}
