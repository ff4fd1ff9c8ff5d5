/*
 * Lists DownloadMovie entries, showing each one's title and poster in a b5menu_timestamp row. A
 * tapped row opens MovieDetailActivity for that entry. The adapter keeps its own list: setItems
 * copies the caller's entries into it, and getItemCount and onBindViewHolder read only that copy.
 * Later changes to the caller's list therefore reach the screen only through another setItems
 * call.
 */
package com.music.yizuu.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.DownloadMovie;
import com.music.yizuu.ui.activity.MovieDetailActivity;
import com.music.yizuu.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The subscribed titles of the movie downloads screen: poster and title; a tap opens the title's
 * detail with its trailer.
 */
public class TrailerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    /**
     * Final and only cleared or refilled in place, so the adapter never shares the caller's list
     * object.
     */
    private final List<DownloadMovie> items = new ArrayList<>();

    public TrailerAdapter(Activity activity) {
        this.activity = activity;
    }

    /** Replaces the titles (null: none); the caller notifies. */
    public void setItems(List<DownloadMovie> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass. It caches no
        // child views, so every bind looks them up by id again.
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.b5menu_timestamp, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final DownloadMovie item = items.get(position);
        // Recycled rows always get iaug hidden again, whatever their previous content was.
        holder.itemView.findViewById(R.id.iaug).setVisibility(View.GONE);
        ((TextView) holder.itemView.findViewById(R.id.iljw)).setText(item.title);
        ImageLoader.load(activity, (ImageView) holder.itemView.findViewById(R.id.ipqh), item.downPosterUrl, R.mipmap.t5unleashed_bawled);
        // The click captures the item bound to this row at this moment. The title is passed as
        // both the second and the third argument of start.
        holder.itemView.setOnClickListener(v -> MovieDetailActivity.start(activity, item.getMovie_id(), item.title, item.title));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
