/*
 * Binds DownloadItem rows in one of two modes, chosen by which constructor was used. With an
 * ItemChildClickListener the delete control is hidden and the row, menu and remove controls share
 * one handler that passes on the tapped view and current position; otherwise only the delete
 * control is wired, to the ItemClickListener set later. The list is the caller's, stored as given,
 * so the caller notifies after changing it.
 */
package com.music.yizuu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.DownloadItem;

import java.util.List;

/**
 * The rows of the downloads screen: each download's title with a delete control (R.id.dLDM) that
 * is handed to the child-click listener. Made with an ItemChildClickListener (the local search
 * screens), a row offers play (the row, R.id.iniq), its menu (R.id.inaz) and delete (R.id.igff).
 */
public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.Holder> {
    private final Context context;
    private final List<DownloadItem> data;
    private ItemClickListener<DownloadItem> listener;
    private ItemChildClickListener childClickListener;

    /**
     * Both methods have defaults: a host overriding either name gets the tap, since
     * onItemChildClick forwards to onAdapterAction unless it is overridden itself.
     */
    public interface ItemChildClickListener {
        default void onItemChildClick(View view, int position) {
            onAdapterAction(view, position);
        }

        /** The same tap, under the name the download page takes it by. */
        default void onAdapterAction(View view, int position) {
        }
    }

    /** The page the rows are shown on (2: the download page), for the usage reports. */
    public void setSource(int source) {
        this.source = source;
    }

    private int source;

    public DownloadAdapter(Context context, List<DownloadItem> data) {
        this.context = context;
        this.data = data;
    }

    public DownloadAdapter(Context context, List<DownloadItem> data, ItemChildClickListener childClickListener) {
        this(context, data);
        this.childClickListener = childClickListener;
    }

    public void setItemClickListener(ItemClickListener<DownloadItem> listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.youtube_download_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final DownloadItem item = data.get(position);
        // Falls back to the file name when no title is set.
        holder.title.setText(item.getTitle() != null ? item.getTitle() : item.getFileName());
        if (childClickListener != null) {
            // Child-click mode hides delete and makes the other three controls visible, as both
            // modes share the same row layout.
            holder.delete.setVisibility(View.GONE);
            View.OnClickListener rowControl = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than bind time, so it stays right
                    // after rows shift; the host tells the controls apart by the view passed.
                    childClickListener.onItemChildClick(v, holder.getAdapterPosition());
                }
            };
            for (View control : new View[]{holder.itemView, holder.menu, holder.remove}) {
                control.setVisibility(View.VISIBLE);
                control.setOnClickListener(rowControl);
            }
            // Returning here keeps the delete handler below from being set in this mode.
            return;
        }
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener is read at tap time, so one set after binding still gets the
                    // tap.
                    listener.onItemChildClick(holder.getAdapterPosition(), item, v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final View delete;
        final View menu;
        final View remove;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.youtube_download_title);
            delete = itemView.findViewById(R.id.dLDM);
            menu = itemView.findViewById(R.id.inaz);
            remove = itemView.findViewById(R.id.igff);
        }
    }
}
