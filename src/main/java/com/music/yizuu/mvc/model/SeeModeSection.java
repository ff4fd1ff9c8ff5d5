package com.music.yizuu.mvc.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a module's list: a grid of its playlists (view type 0) or an ad slot (-100).
 */
public class SeeModeSection {
    private int viewType;
    private List<RecommendPlaylist> seeModeBeans = new ArrayList<>();

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public List<RecommendPlaylist> getSeeModeBeans() {
        return seeModeBeans;
    }

    public void setSeeModeBeans(List<RecommendPlaylist> seeModeBeans) {
        this.seeModeBeans = seeModeBeans;
    }
}
