/*
 * Lists episodes as plain TextViews numbered by position and coloured by each episode's isPlaying
 * flag. The playing state lives on the episode objects, so a tap clears it on every held item,
 * sets it on the tapped one and refreshes all rows before telling the listener. setData copies the
 * given list into its own and does not notify.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.data.bean.EpisodeListResponse;
import com.music.yizuu.data.bean.MovieTVSeriesDetailResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The episode grid of a series: one cell per episode, numbered from 1, the playing one
 * highlighted. A tap marks the tapped episode as the playing one and reports it.
 */
public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.Holder> {
    private final Context context;
    private final List<MovieTVSeriesDetailResponse.MovieTVSeriesDetailBean2> items = new ArrayList<>();
    private OnItemClickListener listener;

    /**
     * Hosts may implement either overload; the base-type one forwards to the episode-list one only
     * when the episode is that subtype and otherwise does nothing.
     */
    public interface OnItemClickListener {
        default void onItemClick(MovieTVSeriesDetailResponse.MovieTVSeriesDetailBean2 episode, int position) {
            if (episode instanceof EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2) {
                onItemClick((EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2) episode, position);
            }
        }

        /** The same tap, heard by the screens that list the episodes of an episode list. */
        default void onItemClick(EpisodeListResponse.MovieTVSeriesMyflixerDetailEPSBean2 episode, int position) {
        }
    }

    public EpisodeAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Nothing is notified here; the caller refreshes the view. */
    public void setData(List<? extends MovieTVSeriesDetailResponse.MovieTVSeriesDetailBean2> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        // Eight dp of vertical padding turned into pixels, e.g. 16 px at density 2.0.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final MovieTVSeriesDetailResponse.MovieTVSeriesDetailBean2 episode = items.get(position);
        // Numbering starts at 1, so position 0 shows 1.
        holder.text.setText(String.valueOf(position + 1));
        holder.text.setTextColor(episode.isPlaying ? Color.parseColor("#FF5722") : Color.WHITE);
        holder.text.setOnClickListener(v -> {
            // The position is read at tap time; the episode is the one captured at bind.
            int pos = holder.getAdapterPosition();
            // Clearing every item before marking one leaves at most one held episode marked
            // playing.
            for (MovieTVSeriesDetailResponse.MovieTVSeriesDetailBean2 item : items) {
                item.isPlaying = false;
            }
            episode.isPlaying = true;
            notifyDataSetChanged();
            if (listener != null) {
                listener.onItemClick(episode, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
