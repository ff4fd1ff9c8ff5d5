package com.music.yizuu.data.bean;

import java.io.Serializable;

/**
 * Play links shared for an episode; an empty string means none.
 */
public class SharedLinkResponse implements Serializable {

    public int status;
    public String msg;
    public SharedLinkBean data;

    public class SharedLinkBean implements Serializable {
        public String v_360p = "";
        public String v_720p = "";
        public String v_1080p = "";
    }
}
