/*
 * Flattens a list of home sections into RecyclerView rows, with an optional fixed header view
 * ahead of them that shifts every section index by one. getItemViewType passes each section's own
 * type through, onCreateViewHolder picks a row shape from it, and onBindViewHolder fills that row,
 * building a fresh horizontal adapter for each list row. setData, setHeaderView and the listener
 * setters only store state and never call notify, so the caller must refresh the list after
 * changing any of them.
 */
package com.music.yizuu.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.HomeSectionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows under a movie's player: an optional header (the detail view), then its sections as the
 * movie home shows them. Type 3 is a section's title, whose "more" asks the section listener;
 * type 0 its titles in a row; type 5 the cast in a row, whose taps go to the movie listener.
 */
public class MovieMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned by getItemViewType only for the position ahead of the sections, and only while a
     * header view is set.
     */
    private static final int TYPE_HEADER = -1;

    public interface Listener {
        void onSectionClick(HomeSectionBean section);
    }

    private final Activity activity;
    private final List<HomeSectionBean> items = new ArrayList<>();
    private View headerView;
    private MovieCoverAdapter.OnMovieClickListener movieClickListener;
    private Listener sectionClickListener;

    public MovieMoreAdapter(Activity activity) {
        this.activity = activity;
    }

    /** Replaces the sections (null: none); the caller notifies. */
    public void setData(List<HomeSectionBean> data) {
        // The adapter's own list is skipped because clearing items first would empty the very list
        // about to be copied back in.
        if (data != items) {
            items.clear();
            if (data != null) {
                items.addAll(data);
            }
        }
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setMovieClickListener(MovieCoverAdapter.OnMovieClickListener listener) {
        this.movieClickListener = listener;
    }

    public void setSectionClickListener(Listener listener) {
        this.sectionClickListener = listener;
    }

    /**
     * The number of rows ahead of the sections: 1 with a header, else 0. With a header, position 2
     * binds items.get(1).
     */
    private int offset() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < offset()) {
            return TYPE_HEADER;
        }
        // The section's type is returned unchanged, so onCreateViewHolder treats 3 as a title row
        // and every other value as a horizontal list row.
        return items.get(position - offset()).type;
    }

    @Override
    public int getItemCount() {
        return items.size() + offset();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // A view can have only one parent, and adding one that still has a parent throws, so
            // the header is detached from any earlier parent first.
            if (headerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == 3) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.l5concern_storage, parent, false)) {
            };
        }
        // Every type except the header and 3 shares this row; the bind step decides which adapter
        // its inner list gets.
        View row = inflater.inflate(R.layout.i22sensitive_moments, parent, false);
        RecyclerView list = row.findViewById(R.id.ifhh);
        // Horizontal, so a section's items scroll sideways inside one vertical row.
        list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < offset()) {
            // The header view arrives already filled in, so nothing is bound for it.
            return;
        }
        final HomeSectionBean item = items.get(position - offset());
        if (item.type == 3) {
            ((TextView) holder.itemView.findViewById(R.id.iljw)).setText(item.secdisplayname);
            TextView more = holder.itemView.findViewById(R.id.icku);
            more.setText(item.moreTitle);
            // An empty moreTitle hides the link, so only a section with such a title can reach the
            // section listener.
            more.setVisibility(TextUtils.isEmpty(item.moreTitle) ? View.GONE : View.VISIBLE);
            more.setOnClickListener(v -> {
                // The listener is read at tap time, so one set after binding still receives the
                // click.
                if (sectionClickListener != null) {
                    sectionClickListener.onSectionClick(item);
                }
            });
            return;
        }
        RecyclerView list = holder.itemView.findViewById(R.id.ifhh);
        if (item.type == 5) {
            // A new adapter on every bind replaces whatever a recycled row held; the movie
            // listener is handed over as it stands at bind time.
            MovieCoverAdapter cast = new MovieCoverAdapter(activity);
            cast.setListener(movieClickListener);
            cast.setMovies(item.featureData);
            list.setAdapter(cast);
        } else {
            FeatureRowAdapter titles = new FeatureRowAdapter(activity);
            titles.setData(item.featureData, !TextUtils.isEmpty(item.moreTitle), item.secdisplayname, item.mlist_id,
                    item.videoType, item.data_type, item.secname);
            list.setAdapter(titles);
        }
    }
}
