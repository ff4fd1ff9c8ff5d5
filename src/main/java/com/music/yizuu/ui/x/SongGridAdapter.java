/*
 * Shows a list of search-result songs in a RecyclerView, one song_grid_item row per song with its
 * title text and a cover loaded through ImageLoader. setData fills the list, and Holder finds the
 * two views once per inflated row so that rebinding reuses them.
 */
package com.music.yizuu.ui.x;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.SearchResponse3;
import com.music.yizuu.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The songs of the song grid: a cover over each title.
 */
public class SongGridAdapter extends RecyclerView.Adapter<SongGridAdapter.Holder> {

    private final Context context;
    /**
     * Owned by the adapter: setData copies the caller's items into it, so later changes to the
     * caller's list do not show here.
     */
    private final List<SearchResponse3.SongInfo> songs = new ArrayList<>();
    private String pageToken;

    public SongGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces rather than appends, because clear runs before addAll. Nothing here notifies the
     * RecyclerView, so the caller must notify it afterwards for rows to change. A null data throws
     * from addAll after the list is already empty.
     */
    public void setData(List<SearchResponse3.SongInfo> data, String pageToken) {
        songs.clear();
        songs.addAll(data);
        this.pageToken = pageToken;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.song_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        SearchResponse3.SongInfo song = songs.get(position);
        holder.title.setText(song.title);
        ImageLoader.loadImage(context, holder.cover, song.cover);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.song_grid_cover);
            title = itemView.findViewById(R.id.song_grid_title);
        }
    }
}
