package com.music.yizuu.data.bean;

import java.io.Serializable;

/**
 * One switch of the config: "15712*174" turns it on.
 */
public class ResolutionItem implements Serializable {
    private String resolution;

    public String getResolution() {
        return resolution;
    }
}
