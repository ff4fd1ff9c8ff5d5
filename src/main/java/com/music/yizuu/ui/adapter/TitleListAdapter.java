/*
 * Shows one row per item of a movie detail response, filling a single TextView with the item's
 * title. Rows are recycled through TitleViewHolder, so each bind only has to set the text again.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.AlbumBean;
import com.music.yizuu.data.bean.MovieDetailResponse3;

import java.util.LinkedHashMap;
import java.util.List;

public class TitleListAdapter extends BaseAdapter {
    private Context context;
    /**
     * setItems replaces this reference but does not call notifyDataSetChanged, so the list redraws
     * only when the caller triggers it. A null list reports zero rows.
     */
    private List<MovieDetailResponse3.MovieTVSeriesMyflixerDetailBean4> items;

    private LinkedHashMap<Integer, AlbumBean> rowCache = new LinkedHashMap<>();

    public TitleListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<MovieDetailResponse3.MovieTVSeriesMyflixerDetailBean4> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TitleViewHolder holder;
        View view;

        if (convertView == null) {
            holder = new TitleViewHolder();
            // Inflated with a null parent, so layout parameters on the row's root element are not
            // applied by a parent.
            view = LayoutInflater.from(context).inflate(R.layout.n4brittle_devilry, null, false);
            holder.titleView = (TextView) view.findViewById(R.id.dOFe);
            view.setTag(holder);

        } else {
            view = convertView;
            holder = (TitleViewHolder) view.getTag();
        }

        final int index = position;

        // A null title clears the text, so a recycled row does not keep the previous item's title.
        holder.titleView.setText(items.get(index).title);
        return view;
    }

    static class TitleViewHolder {
        public TextView titleView;
    }

}
