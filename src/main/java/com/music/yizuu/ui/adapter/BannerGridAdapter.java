package com.music.yizuu.ui.adapter;

import android.app.Activity;

import com.music.yizuu.data.bean.MovieListResponse;

import java.util.List;

/**
 * The three-column grid form of a section's entries (data_type "5"); its cards act as in the row.
 */
public class BannerGridAdapter extends BannerListAdapter {

    public BannerGridAdapter(Activity activity) {
        super(activity);
    }

    /**
     * A null list leaves the grid as it was. Nothing is notified here.
     */
    public void setData(List<MovieListResponse.DataBeanX.DataBean> entries, String title, String listId, String videoType, String dataType, String secname) {
        setData(entries, false, title, listId, videoType, dataType, secname);
    }
}
