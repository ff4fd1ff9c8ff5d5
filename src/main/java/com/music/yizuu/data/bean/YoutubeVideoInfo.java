package com.music.yizuu.data.bean;

/** A YouTube video's detail as the video detail screen receives it. */
public class YoutubeVideoInfo {

    public static class DataBean {
    }
}
