package com.music.yizuu.mvc.model;

/**
 * Recommendation reply; data holds one RecommendPlaylistPage.
 */
public class RecommendPlaylistResponse {


    public int status;
    public String msg;
    public RecommendPlaylistPage data;

}
