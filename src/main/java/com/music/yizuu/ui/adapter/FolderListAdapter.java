/*
 * A RecyclerView adapter over a folder list that the caller supplies. The list is stored as given,
 * not copied. Each bind fills the name, the song count and a path shortened to its last columns
 * characters. A row tap goes to the listener set with setOnFolderClickListener, if there is one.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.FolderInfo;

import java.util.List;

/**
 * Rows of the device's music folders: name, song count and path. setColumns caps how many
 * characters of the path are shown from its end.
 */
public class FolderListAdapter extends RecyclerView.Adapter<FolderListAdapter.Holder> {

    public interface OnFolderClickListener {
        void onFolderClick(int position, FolderInfo folderInfo);
    }

    private final Context context;
    private final List<FolderInfo> folders;
    private OnFolderClickListener onFolderClickListener;
    /**
     * Zero, the default, or any negative value shows the full path.
     */
    private int columns;

    public FolderListAdapter(Context context, List<FolderInfo> folders) {
        this.context = context;
        this.folders = folders;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setOnFolderClickListener(OnFolderClickListener onFolderClickListener) {
        this.onFolderClickListener = onFolderClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.local_folder_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        final FolderInfo folder = folders.get(position);
        holder.name.setText(folder.getFolderName());
        holder.count.setText(String.valueOf(folder.getSongCount()));
        // A null path is shown as empty text.
        String path = folder.getFolderPath() == null ? "" : folder.getFolderPath();
        // Example: columns 8 and "/sdcard/Music/Rock" (18 chars) keeps the last 8, "sic/Rock",
        // shown as "...sic/Rock" (11 chars), since the dots come on top of columns. A path of
        // exactly columns characters is left whole.
        if (columns > 0 && path.length() > columns) {
            path = "..." + path.substring(path.length() - columns);
        }
        holder.path.setText(path);
        // The listener field is read at click time, so one set after binding still receives the
        // click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFolderClickListener != null) {
                    onFolderClickListener.onFolderClick(position, folder);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        return folders == null ? 0 : folders.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView count;
        final TextView path;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.local_folder_name);
            count = itemView.findViewById(R.id.local_folder_count);
            path = itemView.findViewById(R.id.local_folder_path);
        }
    }
}
