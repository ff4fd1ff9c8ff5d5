/*
 * Binds RecommendPlaylistBean items into item_recommend_playlist cells through the
 * refreshrecyclerview BaseAdapter. That base class receives the layout and data in its constructor
 * and calls bindItem for each cell. bindItem sets the name and cover and installs a click that
 * forwards position, item and view to the listener.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.DownloadProgress;
import com.music.yizuu.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.music.yizuu.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.music.yizuu.util.ImageLoader;

import java.util.List;

/**
 * The grid of recommended playlists: each cell shows the cover and name; a tap goes to the
 * listener.
 */
public class RecommendPlaylistAdapter extends BaseAdapter<DownloadProgress.RecommendPlaylistBean> {
    private ItemClickListener<DownloadProgress.RecommendPlaylistBean> listener;

    public RecommendPlaylistAdapter(Context context, List<DownloadProgress.RecommendPlaylistBean> data) {
        // The layout id and list go to the base class; the context field used in bindItem is
        // inherited from it.
        super(context, R.layout.item_recommend_playlist, data);
    }

    public void setOnItemClickListener(ItemClickListener<DownloadProgress.RecommendPlaylistBean> listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(ViewHolder holder, final DownloadProgress.RecommendPlaylistBean item, final int position) {
        holder.setText(R.id.recommend_playlist_name, item.getName());
        ImageLoader.load(context, (ImageView) holder.getView(R.id.recommend_playlist_cover), item.getCover());
        // A new handler on each bind replaces the one left on a recycled holder, so taps report
        // this bind's position and item; a null listener drops the tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, item, v);
                }
            }
        });
    }
}
