/*
 * Carries one file to play between components as a Serializable object, so every field added here
 * must itself be serialisable. isAudio is a public field; the rest go through getters and setters.
 */
package com.music.yizuu.data.bean;

import java.io.Serializable;

/**
 * A downloaded file the main screen is asked to play (from a notification).
 */
public class MainPlayItem implements Serializable {
    public boolean isAudio;
    private String fileName;
    private String address;
    private String youtubeId;
    /**
     * id is a long, so an item whose id was never set reads 0.
     */
    private long id;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getYoutubeId() {
        return youtubeId;
    }

    public void setYoutubeId(String youtubeId) {
        this.youtubeId = youtubeId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
