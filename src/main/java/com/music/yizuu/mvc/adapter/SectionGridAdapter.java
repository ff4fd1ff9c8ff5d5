/*
 * Shows one HomeSection's songs as grid tiles with a cover loaded by Glide, the name and the
 * artist; a tap searches for the song's name, as the banner pages do. The section is set after
 * construction and may be null, in which case the grid is empty.
 */
package com.music.yizuu.mvc.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.music.yizuu.R;
import com.music.yizuu.mvc.model.HomeSection;
import com.music.yizuu.mvc.model.SectionSong;

/**
 * The songs of one home topic row, in a grid. A tap searches for the song.
 */
public class SectionGridAdapter extends RecyclerView.Adapter<SectionGridAdapter.Holder> {

    private final Activity activity;
    private HomeSection section;

    public SectionGridAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only swaps the reference; the grid redraws once the caller notifies the adapter.
     */
    public void setSection(HomeSection section) {
        this.section = section;
    }

    @Override
    public int getItemCount() {
        // A null section or null data counts as zero tiles, so onBindViewHolder only runs while
        // section.data exists.
        return section == null || section.data == null ? 0 : section.data.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.home_section_song_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // song is final so that the tap searches for the song bound to this tile.
        final SectionSong song = section.data.get(position);
        holder.name.setText(song.name);
        holder.artist.setText(song.artist_name);
        Glide.with(activity).load(song.cover).into(holder.cover);
        holder.itemView.setOnClickListener(v -> com.music.yizuu.util.UIHelper.openSearchWithWord(activity, 1, song.name));
    }

    /**
     * The three views are found once, when a tile is inflated, and reused on every bind.
     */
    static class Holder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView name;
        TextView artist;

        Holder(View v) {
            super(v);
            cover = v.findViewById(R.id.home_song_cover);
            name = v.findViewById(R.id.home_song_name);
            artist = v.findViewById(R.id.home_song_artist);
        }
    }
}
