/*
 * Shows a section's entries as a horizontal row of cover cards, each of which logs an event and
 * opens its entry when tapped. setData copies the entries and keeps the list id and section name
 * that the tap handler reports. Binding reads from that copy by position, so the caller must
 * notify the adapter after setData. The card holder type is borrowed from FeatureRowAdapter.
 */
package com.music.yizuu.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.MovieListResponse;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.PlayerLauncher;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal row of a section's entries (data_type "5"): a cover card per entry; a tap opens it.
 */
public class BannerListAdapter extends RecyclerView.Adapter<FeatureRowAdapter.CardHolder> {

    /**
     * The adapter owns this list. setData fills it, and it is not exposed to callers.
     */
    final List<MovieListResponse.DataBeanX.DataBean> entries = new ArrayList<>();
    final Activity activity;
    /**
     * Both are read when a card is tapped, so a tap reports the values from the most recent
     * setData.
     */
    String listId;
    String secname;

    public BannerListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * A null list leaves the row as it was. Nothing is notified here.
     */
    public void setData(List<MovieListResponse.DataBeanX.DataBean> entries, boolean hasMore, String title, String listId, String videoType, String dataType, String secname) {
        // A null list returns before the list id and section name are updated, so all earlier
        // state stays as it was.
        if (entries == null) return;
        this.listId = listId;
        this.secname = secname;
        // The entries are cleared and copied in, so later changes to the caller's list do not
        // affect the row.
        this.entries.clear();
        this.entries.addAll(entries);
    }

    @NonNull
    @Override
    public FeatureRowAdapter.CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot set to false, because the RecyclerView attaches the card
        // itself.
        return new FeatureRowAdapter.CardHolder(LayoutInflater.from(activity).inflate(R.layout.g11response_player, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FeatureRowAdapter.CardHolder holder, int position) {
        final MovieListResponse.DataBeanX.DataBean entry = entries.get(position);
        holder.title.setText(entry.title);
        // The mipmap placeholder is shown while the cover loads or if it is missing.
        ImageLoader.loadGridCover(AppContextHolder.getContext(), holder.cover, entry.cover, R.mipmap.t5unleashed_bawled);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenating with an empty string turns listId into a String even when it is
                // null, which then gives "null".
                Analytics.logEvent(14, listId + "", secname, "", "", 3, "", "", entry.id, "");
                // Opens the movie using the entry's id, title and cover.
                PlayerLauncher.openMovie(activity, entry.id, entry.title, entry.cover);
            }
        });
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }
}
