package com.music.yizuu.data.bean;

/**
 * One record of the user's download history as the server keeps it.
 */
public class MydlSyncBean {
    public long id;
    public String title;
    public String yid;
    public String video_type;
    public String artist;
    public String path;
    public String definition;
    public String size;
    public String date;
}
