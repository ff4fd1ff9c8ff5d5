/*
 * Lists downloaded songs in a RecyclerView, showing each DownloadItem's file name and a mark image
 * chosen from its isSelect flag. A tap on the row forwards the view and the row's current position
 * to the listener, which is left to change the selection and refresh the row. The adapter keeps
 * the caller's list itself, so changes to it show after the caller notifies the adapter.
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
import com.music.yizuu.data.bean.DownloadItem;

import java.util.List;

/**
 * The rows of the local songs page: each downloaded song's file name and whether it is selected;
 * a tap on the row (R.id.dIsG) goes to the listener.
 */
public class LocalSongsAdapter extends RecyclerView.Adapter<LocalSongsAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private final List<DownloadItem> songs;
    private final OnItemClickListener listener;

    public LocalSongsAdapter(Context context, List<DownloadItem> songs, OnItemClickListener listener) {
        this.context = context;
        this.songs = songs;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.local_songs_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        DownloadItem song = songs.get(position);
        holder.name.setText(song.fileName);
        // One of two drawables is set on every bind, so a recycled row never keeps the previous
        // song's mark.
        holder.check.setImageResource(song.isSelect ? R.drawable.b24request_super : R.drawable.e15never_subtitle);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it is the row's current index even after
                // inserts or removals; RecyclerView returns NO_POSITION (-1) for a row whose
                // position is not settled, such as one being removed.
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView check;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.local_songs_name);
            check = itemView.findViewById(R.id.local_songs_check);
        }
    }
}
