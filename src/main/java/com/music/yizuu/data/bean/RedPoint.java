/*
 * Holds a badge state as four independent fields with plain getters and setters. No setter checks
 * or derives anything, so each caller sets the flags itself, and a new instance has no point.
 */
package com.music.yizuu.data.bean;

/**
 * A badge on a playlist or entry: whether it shows a new-items point.
 */
public class RedPoint {
    /**
     * playlistId and pointName are separate keys; nothing here ties one to the other or requires
     * either to be set.
     */
    private String playlistId;
    private String pointName;
    private boolean net;
    private boolean hasPoint;

    public String getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public boolean isNet() {
        return net;
    }

    public void setNet(boolean net) {
        this.net = net;
    }

    public boolean isHasPoint() {
        return hasPoint;
    }

    public void setHasPoint(boolean hasPoint) {
        this.hasPoint = hasPoint;
    }
}
