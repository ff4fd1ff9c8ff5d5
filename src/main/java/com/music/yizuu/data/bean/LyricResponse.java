package com.music.yizuu.data.bean;

import java.io.Serializable;

/**
 * The lyrics of a song as text.
 */
public class LyricResponse implements Serializable {
    private String lyric;

    public String getLyric() {
        return lyric;
    }
}
