package com.music.yizuu.data.bean;

import java.io.Serializable;

/**
 * The episode list of a TV series; the episode screens pass its items between them.
 */
public class EpisodeListResponse implements Serializable {

    public static class MovieTVSeriesMyflixerDetailEPSBean2 implements Serializable {
    }
}
