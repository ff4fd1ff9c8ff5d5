/*
 * Binds MovieFavorite items to rows and routes a tap through CollectionManager and PlayerLauncher.
 * The item's movieId is mapped to the id passed on, and videofrom picks between starting playback
 * and opening the detail page.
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
import com.music.yizuu.data.bean.MovieFavorite;
import com.music.yizuu.download.movieservice.CollectionManager;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.PlayerLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourite titles of the movie downloads screen: poster, title and, for a series, its latest
 * episodes; a tap plays a movie (videofrom 0) or opens a series' detail.
 */
public class FavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    /**
     * The adapter's own copy; setItems replaces its contents.
     */
    private final List<MovieFavorite> items = new ArrayList<>();

    public FavoriteAdapter(Activity activity) {
        this.activity = activity;
    }

    /** Replaces the titles (null: none); the caller notifies. */
    public void setItems(List<MovieFavorite> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.b5menu_timestamp, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final MovieFavorite item = items.get(position);
        TextView eps = holder.itemView.findViewById(R.id.ikij);
        eps.setText(item.getSs_eps());
        // The iaug area is hidden when getSs_eps is null; the ikij text is set either way.
        holder.itemView.findViewById(R.id.iaug).setVisibility(item.getSs_eps() == null ? View.GONE : View.VISIBLE);
        ((TextView) holder.itemView.findViewById(R.id.iljw)).setText(item.title);
        ImageLoader.load(activity, (ImageView) holder.itemView.findViewById(R.id.ipqh), item.postUrl, R.mipmap.t5unleashed_bawled);
        holder.itemView.setOnClickListener(v -> {
            // The id is looked up at tap time, not at bind.
            String id = CollectionManager.getInstance().getTtid(item.movieId);
            if (item.videofrom == 0) {
                // Any videofrom other than 0 goes to the detail page.
                PlayerLauncher.playMovie(activity, id, item.title, 1, 2, "", "");
            } else {
                PlayerLauncher.openDetail(activity, id, item.title, 1, 2, "", "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
