/*
 * Binds a grid of RecommendPlaylist items that belong to one event. Each cell shows the playlist's
 * name and its cover through ImageLoader. A tap first logs the playlist id together with the
 * event's name, then opens the playlist in the player with its name, id and cover. The event is
 * itself a RecommendPlaylist whose name labels every click logged from this grid.
 */
package com.music.yizuu.mvc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.mvc.model.RecommendPlaylist;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.PlayerLauncher;

import java.util.List;

/**
 * Grid of the playlists of one event. A tap opens the playlist; the click is logged under the
 * event's name.
 */
public class RecommendPlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<RecommendPlaylist> items;
    private RecommendPlaylist event;

    public RecommendPlaylistAdapter(Context context, List<RecommendPlaylist> items, RecommendPlaylist event) {
        this.context = context;
        this.items = items;
        this.event = event;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_playlist, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass serves as the
        // holder, and the cell's views are looked up on each bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The listener set below captures this item, so a tap reports the playlist bound here; a
        // later bind of the cell replaces the listener.
        final RecommendPlaylist item = items.get(position);
        ((TextView) holder.itemView.findViewById(R.id.recommend_playlist_name)).setText(item.name);
        ImageLoader.load(context, (ImageView) holder.itemView.findViewById(R.id.recommend_playlist_cover), item.cover);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logging runs before the player opens, and both use the item and event captured
                // at bind time.
                Analytics.logPlaylistClick(item.id, event.name, "2");
                PlayerLauncher.openPlaylist(context, item.name, item.id, 0, item.cover, 4);
            }
        });
    }
}
