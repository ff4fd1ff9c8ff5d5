/*
 * Binds local playlists into rows that report the tapped playlist and its position to an
 * OnItemClickListener set after construction.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.view.View;

import com.music.yizuu.R;
import com.music.yizuu.ll.LocalPlayList;
import com.music.yizuu.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.music.yizuu.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.music.yizuu.util.StringResources;

import java.util.List;

/**
 * Playlists to pick from when adding songs: name and song count per row, a tap goes to the
 * listener.
 */
public class PlaylistAdapter4 extends BaseAdapter<LocalPlayList> {
    private OnItemClickListener<LocalPlayList> listener;

    public PlaylistAdapter4(Context context, List<LocalPlayList> playlists) {
        super(context, R.layout.j19nicholas_keys, playlists);
    }

    @Override
    public void convert(ViewHolder holder, final LocalPlayList playList, final int position) {
        holder.setText(R.id.iiow, "" + playList.getName());
        // Resource string 574 is a format pattern; the song count is passed in as text to fill it.
        holder.setText(R.id.inew, String.format(StringResources.getInstance().getString(574), playList.getSongNumber() + ""));
        // Hidden on every bind, whatever a recycled row showed before.
        holder.setVisibility(R.id.iohe, View.GONE);
        holder.setOnClickListener(R.id.ifhy, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at tap time, so a listener set after binding is still reached; the
                // position is the one captured at bind.
                if (listener != null) {
                    listener.onItemClick(position, playList, v);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener<LocalPlayList> listener) {
        this.listener = listener;
    }
}
