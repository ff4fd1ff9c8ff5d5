/*
 * Shows a list of downloaded items in a RecyclerView, one row per DownloadItem, each with a
 * selection icon, the file name and a thumbnail. The adapter keeps the caller's list by reference,
 * so changes to that list appear once the caller notifies the adapter. The inflater is created on
 * first use, from the parent's context if none was passed in. A tap on a row's container goes to
 * the listener with the row's layout position.
 */
package com.music.yizuu.mvc.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.mvc.player.ViewHelper;
import com.music.yizuu.util.ImageLoader;

import java.io.File;
import java.util.List;

public class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<DownloadItem> files;
    /**
     * Called on every row tap without a null check, so the constructor must be given a listener.
     */
    private OnItemClickListener itemClickListener;

    public FileAdapter(Context context, List<DownloadItem> list, OnItemClickListener listener) {
        this.context = context;
        this.files = list;
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return this.files.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // If the constructor got a null context, the parent's context is used instead, and the
        // inflater is built only once and then reused for all rows.
        if (this.context == null) {
            this.context = parent.getContext();
        }
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(this.context);
        }
        return new FileViewHolder(this.inflater.inflate(R.layout.q12meta_pages, parent, false));
    }

    @Override
    public void onBindViewHolder(final @NonNull RecyclerView.ViewHolder holder, final int position) {
        /* 具体文件和缩略图 */
        final FileViewHolder file = (FileViewHolder) holder;
        final DownloadItem item = this.files.get(position);
        // Both branches set an image, so a recycled holder never keeps the icon from its previous
        // row.
        if (item.isSelect) {
            file.selectIcon.setImageResource(R.drawable.z20billows_dialog);
        } else {
            file.selectIcon.setImageResource(R.drawable.m20corrals_simples);
        }
        file.nameText.setText(item.getFileName());
        String path = Uri.parse(item.getAddress()).getPath();
        File f = new File(path);
        // If the file is gone, the placeholder mipmap is set directly; otherwise the thumbnail
        // path goes to ImageLoader with that same mipmap.
        if (f.exists()) {
            String thumbnailFile = ViewHelper.getThumbnailPath(f);
            ImageLoader.load(file.thumbnail, thumbnailFile, R.mipmap.t5unleashed_bawled);
        } else {
            file.thumbnail.setImageResource(R.mipmap.t5unleashed_bawled);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private class FileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout container;
        private TextView nameText;
        private ImageView selectIcon;
        private ImageView thumbnail;

        public FileViewHolder(View v) {
            super(v);
            this.container = v.findViewById(R.id.ioou);
            this.thumbnail = v.findViewById(R.id.ikqj);
            this.nameText = v.findViewById(R.id.iljw);
            this.selectIcon = v.findViewById(R.id.icna);
            setClickListeners();
        }

        private void setClickListeners() {
            this.container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only the container has a listener, but the id is still checked before the position
            // is passed on.
            if (v.getId() == R.id.ioou) {
                FileAdapter.this.itemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }
}
