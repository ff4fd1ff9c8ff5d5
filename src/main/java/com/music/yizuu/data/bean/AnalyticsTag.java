package com.music.yizuu.data.bean;

/**
 * The names of the usage reports the playlist screens send.
 */
public class AnalyticsTag {
    public static final String FAV_PLAYLISTS = "FAV_PLAYLISTS";
}
