/*
 * One track of the local player's queue; its path is what the controller hands to
 * MediaPlayer.setDataSource. It does not override equals or hashCode, so list lookups such as
 * indexOf and comparisons with the playing track match only the same object.
 */
package com.music.yizuu.localplayer;

import java.io.Serializable;

/**
 * One track of the local player's queue: a file on the device.
 */
public class Music implements Serializable {

    private long songId;
    private String title;
    private String path;
    private long duration;

    public long getSongId() {
        return songId;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
