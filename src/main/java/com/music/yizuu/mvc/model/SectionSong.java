package com.music.yizuu.mvc.model;

import java.io.Serializable;

/**
 * One song of a home section. The download fields are not sent by the server; the home page sets
 * them from download events.
 */
public class SectionSong implements Serializable {
    public String yid;
    public String name;
    public String cover;
    public String artist_name;
    public int order;

    private int downType;
    private int downStatus;
    private long totalSize;
    private long progress;

    public void setDownType(int downType) {
        this.downType = downType;
    }

    public int getDownStatus() {
        return downStatus;
    }

    public void setDownStatus(int downStatus) {
        this.downStatus = downStatus;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }
}
