/*
 * Binds genre playlist beans into list rows that show the name, an optional tag, the play count
 * and a cover image. Tapping the tag logs an event and starts playback for that tag directly.
 * Tapping the row body is passed to the listener given through setListener.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.GenresResponse;
import com.music.yizuu.ui.widget.refreshrecyclerview.adapter.BaseAdapter;
import com.music.yizuu.ui.widget.refreshrecyclerview.adapter.ViewHolder;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.PlayerLauncher;

import java.util.List;

public class GenresAdapter extends BaseAdapter<GenresResponse.GenresPlaylistBean> {
    /**
     * Null until setListener is called, so row clicks made before then are ignored.
     */
    private OnItemClickListener<GenresResponse.GenresPlaylistBean> listener;

    public GenresAdapter(Context context, List<GenresResponse.GenresPlaylistBean> items) {
        super(context, R.layout.g13never_pages, items);
    }

    @Override
    public void convert(ViewHolder holder, GenresResponse.GenresPlaylistBean item, int position) {
        holder.setText(R.id.ipej, item.getName());
        // The tag view is hidden rather than just emptied when the tag is null or empty, so a
        // recycled row never keeps a previous playlist's tag.
        if (!TextUtils.isEmpty(item.getTag())) {
            holder.setText(R.id.ijff, item.getTag());
            holder.getView(R.id.ijff).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.ijff).setVisibility(View.GONE);
        }
        // Appending an empty string turns the count into text, e.g. 1200 becomes "1200".
        holder.setText(R.id.ibay, item.getPlay_cnts() + "");
        ImageView imageView = holder.getView(R.id.ikok);
        ImageLoader.load(context, imageView, item.getCover());


        holder.getView(R.id.ijff).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the playlist id, not the tag id, then launches the player with the tag name
                // and its id as text.
                Analytics.logEvent(4, 4, item.getId() + "");
                PlayerLauncher.launch(context, item.getTag(), item.getTag_id() + "");

            }
        });

        // The position is the one captured at bind time, and the listener receives the same bean
        // instance that was bound.
        holder.setOnClickListener(R.id.ifys, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, item, v);
                }
            }
        });
    }

    public void setListener(OnItemClickListener<GenresResponse.GenresPlaylistBean> listener) {
        this.listener = listener;
    }
}
