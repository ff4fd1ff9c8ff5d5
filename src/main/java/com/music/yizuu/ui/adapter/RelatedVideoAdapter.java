/*
 * RecyclerView adapter of VideoListResponse.DataBean rows using youtube_related_item. It works
 * directly on the list it was given, so clear and addAll change the caller's list and redraw
 * everything. Binding sets the name, length and cover. Taps on the row and on the dkoE view both
 * go to listener.onItemChildClick.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.VideoListResponse;
import com.music.yizuu.util.ImageLoader;

import java.util.List;

/**
 * The related videos under the player: cover, name and length; a tap on the row (R.id.dIsG) or on
 * its more control (R.id.dkoE) is handed to the child-click listener.
 */
public class RelatedVideoAdapter extends RecyclerView.Adapter<RelatedVideoAdapter.Holder> {
    private final Context context;
    private final List<VideoListResponse.DataBean> data;
    private ItemClickListener<VideoListResponse.DataBean> listener;

    public RelatedVideoAdapter(Context context, List<VideoListResponse.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    public void setItemClickListener(ItemClickListener<VideoListResponse.DataBean> listener) {
        this.listener = listener;
    }

    /**
     * Empties the list passed to the constructor, so the caller's list is emptied as well.
     */
    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to the shared list; a null argument makes List.addAll throw NullPointerException.
     */
    public void addAll(List<VideoListResponse.DataBean> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.youtube_related_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final VideoListResponse.DataBean item = data.get(position);
        // Concatenating "" turns a null name into the text "null" instead of throwing.
        holder.name.setText(item.getName() + "");
        // A null length shows as empty text.
        holder.length.setText(item.getLength() != null ? item.getLength() : "");
        // The drawable l6diplomats_frames is passed to ImageLoader together with the cover.
        ImageLoader.load(context, holder.cover, item.getCover(), R.drawable.l6diplomats_frames);
        // Both views use onItemChildClick, not onItemClick; the listener tells the row from the
        // more view by v.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemChildClick(position, item, v);
                }
            }
        };
        holder.itemView.setOnClickListener(click);
        holder.more.setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;
        final TextView length;
        final View more;

        Holder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.youtube_related_cover);
            name = itemView.findViewById(R.id.youtube_related_name);
            length = itemView.findViewById(R.id.youtube_related_length);
            more = itemView.findViewById(R.id.dkoE);
        }
    }
}
