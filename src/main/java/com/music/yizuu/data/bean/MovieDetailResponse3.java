package com.music.yizuu.data.bean;

import java.io.Serializable;

/**
 * A movie's detail page as the title lists read it: its entries, each with its title.
 */
public class MovieDetailResponse3 implements Serializable {

    public static class MovieTVSeriesMyflixerDetailBean4 implements Serializable {
        public String title;
    }
}
