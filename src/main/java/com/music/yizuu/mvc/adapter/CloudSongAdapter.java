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
import com.music.yizuu.mvc.model.DownloadedVideo;
import com.music.yizuu.mvc.model.ShareParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the cloud lists (CloudAudioFragment, CloudVideoFragment): a record's title and
 * details, a mark on the records downloaded on this device, and a menu button (iabv) whose tap
 * goes to the listener with the row's position.
 */
public class CloudSongAdapter extends RecyclerView.Adapter<CloudSongAdapter.RowHolder> {

    /** The rows show their menu button. */
    public static final int MODE_MENU = 1;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private final List<DownloadedVideo> records;
    private final OnItemClickListener listener;
    private boolean showMenu;
    private ShareParams config;
    private List<String> downloadedIds = new ArrayList<>();

    public CloudSongAdapter(Context context, List<DownloadedVideo> records, OnItemClickListener listener) {
        this.context = context;
        this.records = records;
        this.listener = listener;
    }

    public void setShowMenu(boolean showMenu, int mode) {
        this.showMenu = showMenu && mode == MODE_MENU;
    }

    /** The list's kind (type 0 songs, 1 videos), as the menus get it. */
    public void setConfig(ShareParams config) {
        this.config = config;
    }

    /** The video ids of what is downloaded on this device. */
    public void setDownloadedIds(List<String> downloadedIds) {
        this.downloadedIds = downloadedIds;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.cloud_song_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        DownloadedVideo record = records.get(position);
        holder.title.setText(record.title);
        holder.details.setText(record.artist == null ? "" : record.artist);
        holder.downloaded.setVisibility(downloadedIds.contains(record.ytbid) ? View.VISIBLE : View.GONE);
        holder.menu.setVisibility(showMenu ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    class RowHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView details;
        final ImageView downloaded;
        final View menu;

        RowHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.iljw);
            details = itemView.findViewById(R.id.iagb);
            downloaded = itemView.findViewById(R.id.ipqi);
            menu = itemView.findViewById(R.id.iabv);
            menu.setOnClickListener(v -> listener.onItemClick(v, getLayoutPosition()));
        }
    }
}
