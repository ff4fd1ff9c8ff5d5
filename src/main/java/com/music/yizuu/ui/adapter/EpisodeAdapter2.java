/*
 * Backs a ListView of episode titles from its own copy of the given list, reusing a convert view
 * only when it is a TextView.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.music.yizuu.data.bean.EpisodeListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The episodes of one season on the series detail page, one title a row. setEpisodes(list) sets
 * them (null: none) without notifying; getEpisodes() gives them.
 */
public class EpisodeAdapter2 extends BaseAdapter {
    private final Context context;
    /**
     * getEpisodes returns this list itself, so changes made through it change the rows.
     */
    private final List<EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2> episodes = new ArrayList<>();

    public EpisodeAdapter2(Context context) {
        this.context = context;
    }

    public void setEpisodes(List<EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2> list) {
        episodes.clear();
        if (list != null) {
            episodes.addAll(list);
        }
    }

    public List<EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2> getEpisodes() {
        return episodes;
    }

    @Override
    public int getCount() {
        return episodes.size();
    }

    @Override
    public Object getItem(int position) {
        return episodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Twelve dp of padding on every side, e.g. 36 px at density 3.0, applied on each call
        // whether the view is new or reused.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(episodes.get(position).title);
        return view;
    }
}
