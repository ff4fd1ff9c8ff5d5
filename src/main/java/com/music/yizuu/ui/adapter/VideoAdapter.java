/*
 * Shows downloaded videos as rows, each with a thumbnail, a title, a summary line and a selection
 * icon. The list and the click listener both come in through the constructor. Each row's icon is
 * chosen from the item's isSelect flag. A local thumbnail is used when the video file exists, and
 * otherwise an online preview built from the item's video id is loaded. A tap on a row's container
 * reports its current layout position to the listener.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.mvc.model.DownloadedVideo;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.StringResources;

import java.io.File;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<DownloadedVideo> videos;
    private OnItemClickListener listener;
    private LayoutInflater inflater;

    /**
     * The video list is kept by reference, so toggling isSelect on an item and then refreshing
     * updates that item's icon.
     */
    public VideoAdapter(Context context, List<DownloadedVideo> videos, OnItemClickListener listener) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Falls back to the parent's context when none was given, then creates the inflater once
        // and reuses it.
        if (context == null) {
            context = parent.getContext();
        }
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        View v = inflater.inflate(R.layout.d18change_file, parent, false);
        return new VideoHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoHolder h = (VideoHolder) holder;
        DownloadedVideo video = videos.get(position);

        // The icon comes only from isSelect, so every rebind reflects the current flag.
        if (video.isSelect) {
            h.selectIcon.setImageResource(R.drawable.z20billows_dialog);
        } else {
            h.selectIcon.setImageResource(R.drawable.m20corrals_simples);
        }
        // A file that still exists on disk gives a local thumbnail. A missing file falls back to
        // the hqdefault image address formed from ytbid.
        if (new File(video.path).exists()) {
            ImageLoader.loadImage(context, h.thumbnailView, video.path);
        } else {
            String ytbImageUrl = "https://i.ytimg.com/vi/" + video.ytbid + "/hqdefault.jpg";
            ImageLoader.loadImage(context, h.thumbnailView, ytbImageUrl);
        }
        h.titleView.setText(video.title);
        // Fills string resource 320 with the size, video type and date, in that order.
        h.sizeView.setText(String.format(StringResources.getInstance().getString(320), video.size, video.video_type, video.date));
    }

    /**
     * Holds the row views and handles taps on the container.
     */
    private class VideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LinearLayout container;
        private ImageView thumbnailView;
        private ImageView selectIcon;
        private TextView titleView;
        private TextView sizeView;

        public VideoHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.ioou);
            thumbnailView = itemView.findViewById(R.id.ikqj);
            titleView = itemView.findViewById(R.id.iljw);
            sizeView = itemView.findViewById(R.id.iagb);
            selectIcon = itemView.findViewById(R.id.icna);

            setupClick();
        }

        private void setupClick() {
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only the container has this handler, so the id check passes for container taps
            // alone.
            int id = v.getId();
            if (id == R.id.ioou) {
                // getLayoutPosition is read when the tap happens, so the reported index matches
                // the current layout even after items move.
                listener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
