/*
 * Displays trending searches as rows, each with a keyword, a cover image and a title, and each of
 * the three views can be clicked on its own. The RecyclerView callbacks call createHolder and
 * bindItem, which do the actual work. Each click sends the view and its bound position to
 * OnItemClickListener when one has been set. The item list is kept by reference and may be null,
 * in which case the adapter shows no rows.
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
import com.music.yizuu.data.bean.TrendingSearchResponse;
import com.music.yizuu.util.ImageLoader;

import java.util.List;

public class TrendingSearchAdapter extends RecyclerView.Adapter {

    private OnItemClickListener listener;
    private Context context;
    /**
     * Kept as given, not copied, so changes the caller makes to this list show up in the adapter
     * after a refresh.
     */
    private List<? extends TrendingSearchResponse.TrendingSearchBean> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createHolder, so this cast holds.
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TrendingSearchAdapter(Context context, List<? extends TrendingSearchResponse.TrendingSearchBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Inflates a new row on each call, with no cached inflater.
     */
    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.h21never_subtitle, parent, false);
        return new ViewHolder(v);
    }

    public void bindItem(final ViewHolder holder, final int position) {
        if(null==holder)return;
        // Appending "" turns the keyword into a String for display.
        holder.keyWordView.setText("" + items.get(position).key_word);
        ImageLoader.loadImage(context, holder.coverView, items.get(position).cover);
        holder.titleView.setText(items.get(position).title);
        // Each of the three views sends a different callback, and each passes the position
        // captured when the row was bound.
        holder.keyWordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onKeywordClick(view, position);
                }
            }
        });
        holder.coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCoverClick(view, position);
                }
            }
        });
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTitleClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, not as an error.
        return null == items ? 0 : items.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * Caches the three clickable views of a row so bindItem can reach them directly.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView keyWordView;
        public ImageView coverView;
        public TextView titleView;

        public ViewHolder(View itemView) {
            super(itemView);
            keyWordView = itemView.findViewById(R.id.igbo);
            coverView = itemView.findViewById(R.id.igqo);
            titleView = itemView.findViewById(R.id.iljw);
        }
    }

    /** A trending search picked to open, or to play at once. */
    public interface OnTrendingClickListener {
        void onTrendingItemClick(TrendingSearchResponse.TrendingSearchBean bean);

        void onTrendingItemPlay(TrendingSearchResponse.TrendingSearchBean bean);
    }

    /**
     * One callback per clickable view of a row, each given the clicked view and the row position.
     */
    public interface OnItemClickListener {
        void onKeywordClick(View v, int position);

        void onCoverClick(View v, int position);

        void onTitleClick(View v, int position);
    }
}
