/*
 * RecyclerView adapter of PodcastlistBean rows using podcast_list_item. Holder looks up its four
 * views once per inflated row. onBindViewHolder fills title, author and cover, and picks the dKcm
 * icon from isSubscribe. It then installs one click handler on both the row and the icon that
 * forwards to the listener set through setOnItemClickListener.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.PodcastListResponse;
import com.music.yizuu.util.ImageLoader;

import java.util.List;

/**
 * Podcast rows of PodcastListActivity; the row and its subscribe icon (dKcm) both report to the
 * listener, which tells them apart by the view.
 */
public class PodcastListAdapter extends RecyclerView.Adapter<PodcastListAdapter.Holder> {
    private final Context context;
    private final List<PodcastListResponse.DataBean.PodcastlistBean> items;
    /**
     * May stay null, and clicks are then dropped; it is read at click time, so it can be set after
     * rows are bound.
     */
    private ItemClickListener<PodcastListResponse.DataBean.PodcastlistBean> listener;

    public PodcastListAdapter(Context context, List<PodcastListResponse.DataBean.PodcastlistBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(ItemClickListener<PodcastListResponse.DataBean.PodcastlistBean> listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.podcast_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final PodcastListResponse.DataBean.PodcastlistBean item = items.get(position);
        // pos and item are captured at bind time, so a click reports the values of the last bind,
        // even if the list changed without a rebind.
        final int pos = position;
        holder.title.setText(item.getTitle());
        holder.author.setText(item.getAuthor());
        ImageLoader.load(context, holder.cover, item.getLogo300x300());
        // Set on every bind in both cases, so a recycled holder never keeps another row's icon.
        holder.sub.setImageResource(item.isSubscribe() ? R.drawable.t18verbose_ivar : R.drawable.u10register_decompress);
        // A single handler serves both views; the v argument is how the listener tells a row tap
        // from a tap on the icon.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(pos, item, v);
            }
        };
        holder.itemView.setOnClickListener(click);
        holder.sub.setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;
        final TextView author;
        final ImageView sub;

        Holder(View v) {
            super(v);
            // Views are found once per holder, so binding avoids repeated findViewById calls.
            cover = v.findViewById(R.id.iiav);
            title = v.findViewById(R.id.iljw);
            author = v.findViewById(R.id.ibcj);
            sub = v.findViewById(R.id.dKcm);
        }
    }
}
