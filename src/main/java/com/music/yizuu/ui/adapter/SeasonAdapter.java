/*
 * ListView adapter over its own list of season titles, each row a padded TextView built in code.
 * setTitles copies entries into that list, so later edits to the caller's list do not reach the
 * adapter.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The season picker's rows: one title each. setTitles(titles) sets them (null: none) without notifying.
 */
public class SeasonAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> titles = new ArrayList<>();

    public SeasonAdapter(Context context) {
        this.context = context;
    }

    public void setTitles(List<String> list) {
        // Clearing first makes each call a full replacement, not an append.
        titles.clear();
        if (list != null) {
            titles.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused only when it is a TextView; otherwise a new one is created.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 12dp converted to pixels; at a density of 2.0 that is 24 px, truncated by the int cast.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(titles.get(position));
        return view;
    }
}
