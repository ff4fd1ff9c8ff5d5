package com.music.yizuu.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The movie home feed: one DataBeanX per section, with the section's entries (DataBean) and their
 * titles as in MovieListResponse.
 */
public class HomeMovieResult implements Serializable {
    private List<DataBeanX> data;

    public List<DataBeanX> getData() {
        return data;
    }

    public static class DataBeanX extends MovieListResponse.DataBeanX {
    }
}
