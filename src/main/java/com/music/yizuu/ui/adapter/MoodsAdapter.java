/*
 * Shows mood playlists as rows through the shared BaseAdapter, which inflates the row layout and
 * calls convert once per row. Each row shows the playlist's name, tag, play count and cover.
 * Tapping the tag logs an analytics action and opens playback for that tag directly. A tap on the
 * row's other click target is only passed to the listener set through setListener, so the screen
 * decides what happens.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.MoodsResponse;
import com.music.yizuu.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.music.yizuu.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.PlayerLauncher;

import java.util.List;

/**
 * Binds MoodsPlaylistBean items to a single row layout given to the BaseAdapter constructor.
 */
public class MoodsAdapter extends BaseAdapter<MoodsResponse.MoodsPlaylistBean> {
    /**
     * Optional, and stays null until setListener is called, so row taps are ignored before then.
     */
    private OnItemClickListener<MoodsResponse.MoodsPlaylistBean> listener;

    public MoodsAdapter(Context context, List<MoodsResponse.MoodsPlaylistBean> datas) {
        super(context, R.layout.g13never_pages, datas);
    }

    @Override
    public void convert(ViewHolder holder, final MoodsResponse.MoodsPlaylistBean item, final int position) {
        // Appending "" turns the numeric play count into a String before it is set as text.
        holder.setText(R.id.ipej, item.getName())
                .setText(R.id.ijff, item.getTag())
                .setText(R.id.ibay, item.getPlay_cnts() + "");
        ImageView coverView = (ImageView) holder.getView(R.id.ikok);
        ImageLoader.loadImage(mContext, coverView, item.getCover());

        // The tag view has its own click handler, which starts playback by tag instead of going
        // through the listener.
        holder.getView(R.id.ijff).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logAction(2, 4, item.getId() + "");
                // The tag id is passed as a String, converted by concatenation in the same way as
                // the play count.
                PlayerLauncher.launchTag(mContext, item.getTag(), item.getTag_id() + "");
            }
        });
        // The position is captured when the row is bound, so a click reports the index from the
        // last bind.
        holder.setOnClickListener(R.id.ifys, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onItemClick(position, item, v);
                }
            }
        });

    }

    public void setListener(OnItemClickListener<MoodsResponse.MoodsPlaylistBean> listener) {
        this.listener = listener;
    }
}
