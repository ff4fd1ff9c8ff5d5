/*
 * A RecyclerView adapter over the caller's song list, stored as given, not copied. Binding asks
 * the listener for the current song and marks the row whose absolute path matches it. A tap on the
 * name selects the song. A tap on the remove button asks the listener to remove the song, and the
 * row is animated out only when the listener reports that it did.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.Song;

import java.util.List;

/**
 * Rows of the play queue popup: the file name, a mark on the song playing and a remove button.
 * The list is the queue itself; the listener picks and removes songs.
 */
public class LocalFileAdapter extends RecyclerView.Adapter<LocalFileAdapter.ViewHolder> {
    private final Context context;
    private final List<Song> songs;
    /**
     * Also supplies the current song, so without a listener no row is marked and taps do nothing.
     */
    private FileActionListener listener;

    public LocalFileAdapter(Context context, List<Song> songs) {
        this.context = context;
        this.songs = songs;
    }

    public void setFileActionListener(FileActionListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.i4scotched_glowered, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Song song = songs.get(position);
        // Falls back to the song name when the song has no file name.
        holder.nameText.setText(song.getFileName() != null ? song.getFileName() : song.getSong_name());
        Song current = listener == null ? null : listener.getCurrentSong();
        // Matched by absolute path, so a different Song object for the same file still counts as
        // playing; a current song with a null path marks no row.
        boolean playing = current != null && current.getAbsPath() != null && current.getAbsPath().equals(song.getAbsPath());
        holder.checkIcon.setVisibility(playing ? View.VISIBLE : View.GONE);
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at bind time, since a removal
                // shifts later rows without rebinding them. NO_POSITION, as for a row being
                // removed, is ignored.
                int pos = holder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onSelect(pos, songs.get(pos));
                }
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // A true answer means the listener has taken the song out of the list.
                if (listener != null && pos != RecyclerView.NO_POSITION && listener.onRemove(pos, songs.get(pos))) {
                    // Only the removed row is notified, so the list must already be one shorter;
                    // otherwise the count no longer matches what RecyclerView expects.
                    notifyItemRemoved(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return songs == null ? 0 : songs.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView checkIcon;
        ImageView deleteButton;

        public ViewHolder(View itemView) {
            super(itemView);
            checkIcon = itemView.findViewById(R.id.iebi);
            nameText = itemView.findViewById(R.id.ianj);
            deleteButton = itemView.findViewById(R.id.iccl);
        }
    }

    public interface FileActionListener {
        Song getCurrentSong();

        int getPlayingIndex();

        boolean onRemove(int position, Song song);

        void onSelect(int position, Song song);
    }
}
