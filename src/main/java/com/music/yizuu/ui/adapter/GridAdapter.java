/*
 * A RecyclerView adapter over the caller's list of search-result movies, using a plain anonymous
 * ViewHolder. Each bind looks up the title, rating and cover views again with findViewById. A tap
 * first tells the optional listener and then opens the detail page through PlayerLauncher. The
 * listener therefore only observes the click and does not replace the navigation.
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
import com.music.yizuu.data.bean.SearchResponse.SearceAllSearchMovieDetail;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.PlayerLauncher;

import java.util.List;

/**
 * The movies of the search of everything as a grid of posters; a tap opens the movie's page.
 */
public class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface GridItemListener {
        void onMovieClicked(SearceAllSearchMovieDetail movie, int position);
    }

    private final Context context;
    private final List<SearceAllSearchMovieDetail> movies;
    private final GridItemListener listener;

    public GridAdapter(Context context, List<SearceAllSearchMovieDetail> movies, GridItemListener listener) {
        this.context = context;
        this.movies = movies;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.b5menu_timestamp, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final SearceAllSearchMovieDetail movie = movies.get(position);
        View cell = holder.itemView;
        ((TextView) cell.findViewById(R.id.iljw)).setText(movie.title);
        ((TextView) cell.findViewById(R.id.ikij)).setText(movie.rate);
        ImageLoader.load(context, (ImageView) cell.findViewById(R.id.ipqh), movie.cover, R.mipmap.t5unleashed_bawled);
        cell.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMovieClicked(movie, position);
            }
            // Runs whether or not a listener is set.
            PlayerLauncher.openDetail(context, movie.id, movie.title, 1, 1, "", "");
        });
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read without a check.
        return movies.size();
    }
}
