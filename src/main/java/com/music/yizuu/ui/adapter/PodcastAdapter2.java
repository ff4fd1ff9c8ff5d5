/*
 * Binds a list of PodcastInfo to ListView rows inflated from podcast_list_item. Each row fills two
 * text views with name and authorname and hands cover to ImageLoader. A row is inflated only when
 * no recycled view is offered, and every getView call rebinds all three views for its position.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.PodcastInfo;
import com.music.yizuu.util.ImageLoader;

import java.util.List;

/**
 * ListView rows of the subscribed podcasts: cover, title and author.
 */
public class PodcastAdapter2 extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference, not copied, so getCount and getView read the caller's current list on
     * each call.
     */
    private final List<PodcastInfo> items;

    public PodcastAdapter2(Context context, List<PodcastInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.podcast_list_item, parent, false);
            // dKcm is hidden once, at inflation; recycled rows keep it hidden because getView
            // never shows it again.
            convertView.findViewById(R.id.dKcm).setVisibility(View.GONE);
        }
        // The position must lie inside the list, or List.get throws IndexOutOfBoundsException.
        PodcastInfo item = items.get(position);
        ((TextView) convertView.findViewById(R.id.iljw)).setText(item.name);
        ((TextView) convertView.findViewById(R.id.ibcj)).setText(item.authorname);
        ImageLoader.load(context, (ImageView) convertView.findViewById(R.id.iiav), item.cover);
        return convertView;
    }
}
