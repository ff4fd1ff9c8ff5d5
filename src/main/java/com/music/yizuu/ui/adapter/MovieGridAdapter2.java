/*
 * Lays out watch-history items as a three-column grid of posters, each with a rating and a title.
 * setItems copies the given list into the adapter's own list. Each holder sizes its poster box
 * from the screen width measured once in the constructor. Tapping a cell logs an event and
 * launches the player for that item's movie id.
 */
package com.music.yizuu.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.HistoryItem;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses one view type, and every holder it creates is a GridItemHolder.
 */
public class MovieGridAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Owned by the adapter, and replaced in place by setItems.
     */
    private List<HistoryItem> items = new ArrayList<>();
    private Activity activity;
    /**
     * Read once from the activity, so a later rotation or resize does not change the cell size.
     */
    private final int screenWidth;
    private LayoutInflater inflater;


    public MovieGridAdapter2(Activity activity) {
        this.activity = activity;
        screenWidth = ScreenUtil.getScreenWidth(activity);
    }

    /**
     * Clears the list and copies the new items into it, so later changes to the caller's list do
     * not reach the adapter. No change notification is sent here.
     */
    public void setItems(List<HistoryItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    /**
     * Returns the default type, 0, for every position.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The inflater is created on first use from the activity and then reused for every later
        // holder.
        if (inflater == null) {
            inflater = LayoutInflater.from(activity);
        }

        View v = inflater.inflate(R.layout.s22event_fancy, parent, false);
        return new GridItemHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder as a GridItemHolder, so this check always
        // passes.
        if (holder instanceof GridItemHolder) {
            GridItemHolder gridItemHolder = (GridItemHolder) holder;
            bindItem(gridItemHolder, position);
        }
    }

    private void bindItem(GridItemHolder holder, int position) {
        HistoryItem item = items.get(position);
        holder.rateView.setText(item.rate);
        holder.titleView.setText(item.title);
        // Loads the poster with the application context, using the given mipmap as the fallback
        // image.
        ImageLoader.loadImage(AppContextHolder.get(), holder.posterView, item.postUrl, R.mipmap.t5unleashed_bawled);

        // A new click listener is set on each bind, so a recycled cell always launches the item
        // now bound to it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.logEvent(4, item.movieId, item.title, "", "", 1);
                PlayerLauncher.launch(activity, item.movieId, item.title, 1, 1, "", "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    private class GridItemHolder extends RecyclerView.ViewHolder {
        View rootView;
        RelativeLayout imageContainer;
        ImageView posterView;
        TextView rateView;
        TextView titleView;
        LinearLayout infoLayout;

        public GridItemHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.ioap);
            imageContainer = itemView.findViewById(R.id.icfc);
            posterView = itemView.findViewById(R.id.ipqh);
            rateView = itemView.findViewById(R.id.ikij);
            titleView = itemView.findViewById(R.id.iljw);

            infoLayout = itemView.findViewById(R.id.ikbu);

            // item width for three columns
            int w = (screenWidth - 144) / 3;
            // With a 1080 px screen, w = (1080 - 144) / 3 = 312 and ih = 312 * 268 / 182 = 459.
            // Multiplying before dividing keeps integer rounding to one final step.
            int ih = w * 268 / 182; //封面图片原始比例

            ViewGroup.LayoutParams imageContainerLp = imageContainer.getLayoutParams();
            imageContainerLp.width = w;
            imageContainerLp.height = ih;
            imageContainer.setLayoutParams(imageContainerLp);

            // The info block below the poster gets the same width as the poster, and its height
            // follows its text.
            ViewGroup.LayoutParams lp = infoLayout.getLayoutParams();
            lp.width = w;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            infoLayout.setLayoutParams(lp);
        }
    }

}
