/*
 * Shows a list of star names with cover images taken from movie detail beans, and passes each tap
 * to OnItemClickListener. There is one view type and one layout. setItems replaces the contents,
 * but callers must notify the adapter themselves.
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
import com.music.yizuu.data.bean.MovieDetailResponse;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.ClickThrottle;
import com.music.yizuu.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class StarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MovieDetailResponse.MovieTVSeriesMyflixerDetailBean3> items = new ArrayList<>();
    private OnItemClickListener listener;
    private LayoutInflater inflater;
    private Context context;

    public StarAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null list keeps the current items, while an empty list clears them.
     */
    public void setItems(List<MovieDetailResponse.MovieTVSeriesMyflixerDetailBean3> list) {
        if (list != null) {
            this.items.clear();
            this.items.addAll(list);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // When the adapter was built with a null context, it falls back to the parent's context.
        // The inflater is then made once from whichever context is set.
        if (this.context == null) {
            this.context = parent.getContext();
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }

        View view = inflater.inflate(R.layout.a24font_trigger, parent, false);
        return new StarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof StarViewHolder) {
            bindStarHolder((StarViewHolder) holder, position);
        }
    }

    private void bindStarHolder(StarViewHolder h, int position) {
        final MovieDetailResponse.MovieTVSeriesMyflixerDetailBean3 item = items.get(position);

        h.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        h.starName.setText(item.star_name);
        ImageLoader.loadPortrait(AppContextHolder.getContext(), h.cover, item.cover, R.mipmap.t5unleashed_bawled);

        // The listener captures the item at bind time. ClickThrottle drops rapid repeats, and the
        // tap does nothing while no listener is set.
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) return;
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private class StarViewHolder extends RecyclerView.ViewHolder {
        TextView starName;
        ImageView cover;

        public StarViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.ipqh);
            starName = itemView.findViewById(R.id.iiez);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(MovieDetailResponse.MovieTVSeriesMyflixerDetailBean3 item);
    }
}
