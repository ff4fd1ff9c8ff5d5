package com.music.yizuu.data.bean;

import java.io.Serializable;

/**
 * Play links the server parsed out of an episode page: three qualities with a backup each, and
 * the alternate sources.
 */
public class CloudLinkResponse implements Serializable {

    public int status;
    public String msg;
    public CloudLinkBean data;

    public class CloudLinkBean implements Serializable {
        public String v_360p;
        public String v_720p;
        public String v_1080p;
        public String v_360p_2;
        public String v_720p_2;
        public String v_1080p_2;
        public String Hydrax;
        public String HLS;
        public String Uptobox;
    }
}
