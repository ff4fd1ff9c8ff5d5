package com.music.yizuu.data.bean;

import java.io.Serializable;

/**
 * An episode of a series; its DataBean's simple name is the key the episode picker is opened with.
 */
public class EpisodeRef implements Serializable {

    public static class DataBean implements Serializable {
    }
}
