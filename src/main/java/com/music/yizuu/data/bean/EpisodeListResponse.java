package com.music.yizuu.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The episode list of a TV series (the episodes of one season in data); the episode screens pass
 * its items between them.
 */
public class EpisodeListResponse implements Serializable {

    public List<MovieTVSeriesMyflixerDetailEPSBean2> data;

    /**
     * One episode: the series detail's episode (title, isPlaying …) with its source id (sid) and
     * the link of its source page (slink).
     */
    public static class MovieTVSeriesMyflixerDetailEPSBean2 extends MovieTVSeriesDetailResponse.MovieTVSeriesDetailBean2 {
        public String sid;
        public String slink;

        public MovieTVSeriesMyflixerDetailEPSBean2() {
            new MovieTVSeriesDetailResponse().super();
        }
    }
}
