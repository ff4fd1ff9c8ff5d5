package com.music.yizuu.mvc.model;

/**
 * Video details whose text fields start empty, except definition, which defaults to "HD".
 */
public class VideoInfo {


    public String title = "";
    public String ytbid = "";
    public String video_type = "";
    public String artist = "";
    public String path = "";
    public String definition = "HD";
    public String size = "";
    public String date = "";
}
