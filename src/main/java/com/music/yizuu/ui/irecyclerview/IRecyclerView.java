/*
 * Wraps a caller's adapter so one header row comes first and, when a load-more footer exists, one
 * footer row comes last, and fires load-more when the user scrolls down to the end. HeaderAdapter
 * captures the header container and footer view when setIAdapter runs, so getLoadMoreFooterView
 * must be called before it for the footer row to appear. The refresh flag, listener and refreshing
 * state are only stored.
 */
package com.music.yizuu.ui.irecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.music.yizuu.ui.irecyclerview.footer.LoadMoreFooterView;

/**
 * A RecyclerView whose pull-to-refresh and load-more can be switched off, with header views shown
 * above the adapter's rows.
 */
public class IRecyclerView extends RecyclerView {

    private boolean refreshEnabled;
    private boolean loadMoreEnabled;
    private LinearLayout headerContainer;
    private LinearLayout footerContainer;
    private OnRefreshListener refreshListener;
    private boolean refreshing;
    private LoadMoreFooterView loadMoreFooterView;
    private OnLoadMoreListener loadMoreListener;

    public IRecyclerView(Context context) {
        super(context);
    }

    public IRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIAdapter(Adapter adapter) {
        // The footer passed is whatever the field holds now; if getLoadMoreFooterView has not been
        // called yet it is null, and the wrapper adds no footer row.
        setAdapter(new HeaderAdapter(adapter, getHeaderContainer(), loadMoreFooterView));
    }

    /** The row shown below the adapter's rows (made on first use, before setIAdapter). */
    public View getLoadMoreFooterView() {
        if (loadMoreFooterView == null) {
            loadMoreFooterView = new LoadMoreFooterView(getContext());
        }
        return loadMoreFooterView;
    }

    /** The listener is told when the list is scrolled to its end while load-more is on. */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Fires only on a downward scroll (dy > 0) that leaves nothing more below
                // (canScrollVertically(1) is false). The flag is read at scroll time, so
                // setLoadMoreEnabled takes effect without registering again.
                if (loadMoreEnabled && loadMoreListener != null && dy > 0 && !canScrollVertically(1)) {
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    public LinearLayout getHeaderContainer() {
        if (headerContainer == null) {
            headerContainer = new LinearLayout(getContext());
            headerContainer.setOrientation(LinearLayout.VERTICAL);
            // These are RecyclerView's own LayoutParams, full width and content height, because
            // this container becomes an item view of the list itself.
            headerContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return headerContainer;
    }

    /** Views shown below the rows (the screens only clear it). */
    public LinearLayout getFooterContainer() {
        if (footerContainer == null) {
            footerContainer = new LinearLayout(getContext());
            footerContainer.setOrientation(LinearLayout.VERTICAL);
        }
        return footerContainer;
    }

    public void addHeaderView(View view) {
        // Views can be added after setIAdapter too, since they go into the single header row's
        // container rather than into the adapter.
        getHeaderContainer().addView(view);
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /** No pull gesture here: the refreshing state is only kept. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /** The adapter's rows below one row holding the header views; the adapter is told its own positions. */
    private static class HeaderAdapter extends Adapter<ViewHolder> {
        /**
         * The header and footer types sit at the very bottom of the int range. The wrapped adapter
         * must not use these two values for its own view types, or its rows would be taken for the
         * header or footer.
         */
        private static final int TYPE_HEADER = Integer.MIN_VALUE;
        private final Adapter<ViewHolder> adapter;
        private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
        private final LinearLayout header;
        private final View footer;

        @SuppressWarnings("unchecked")
        HeaderAdapter(Adapter<?> adapter, LinearLayout header, View footer) {
            this.adapter = (Adapter<ViewHolder>) adapter;
            this.header = header;
            this.footer = footer;
            // Changes in the wrapped adapter are forwarded with positions shifted by one for the
            // header row; an insert of 1 item at 2 is announced at 3.
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + 1, count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + 1, count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + 1, count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    // Moves are not translated, so the whole list is rebound.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            // The footer check comes first, so with a footer the last position never reaches the
            // wrapped adapter. For example, 3 rows plus a footer give a count of 5: 0 is the
            // header, 1 to 3 map to rows 0 to 2, and 4 is the footer.
            if (footer != null && position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return position == 0 ? TYPE_HEADER : adapter.getItemViewType(position - 1);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                // One header container is reused. A View can have only one parent and adding it
                // again throws, so it is detached from any earlier holder first.
                if (header.getParent() != null) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                return new ViewHolder(header) {
                };
            }
            if (viewType == TYPE_FOOTER) {
                return new ViewHolder(footer) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Header and footer holders need no binding; every other position is moved back by one
            // to the wrapped adapter's own index.
            if (position > 0 && holder.getItemViewType() != TYPE_FOOTER) {
                adapter.onBindViewHolder(holder, position - 1);
            }
        }

        @Override
        public int getItemCount() {
            // One extra row for the header, and one more when a footer view exists.
            return adapter.getItemCount() + (footer == null ? 1 : 2);
        }
    }
}
