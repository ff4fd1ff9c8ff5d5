package com.music.yizuu.data.bean;

import java.io.Serializable;

/**
 * Whether a station is among the user's favourites: fav 1 yes, 0 no.
 */
public class FavouriteResponse implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        public int fav;
    }
}
