package com.music.yizuu.data.bean;

import java.util.List;

/**
 * The backend's list of the radio stations a user saved.
 */
public class RadioFavListResponse {
    public int status;
    public List<RadioFavorite> data;
}
