package com.music.yizuu.mvc.model;

/**
 * Summary of a playlist in which every field is a string, counts and times included.
 */
public class PlaylistItem extends BaseBean{


    public String id;
    public String type;
    public String tag_id;
    public String tag;
    public String play_cnts;
    public String cover;
    public String desc;
    public String name;
    public String playlist_key;
    public String api_value;
    public String creator_id;
    public String module_key;
    public String status;
    public String newsongflag;
    public String create_time;

}
