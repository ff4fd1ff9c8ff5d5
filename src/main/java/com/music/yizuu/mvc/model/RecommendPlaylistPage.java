package com.music.yizuu.mvc.model;

import java.util.List;

/**
 * One page of recommendations with total, page number and playlist items.
 */
public class RecommendPlaylistPage {


    public int total;
    public int page;

    public List<RecommendPlaylist> recommend_playlist;
}
