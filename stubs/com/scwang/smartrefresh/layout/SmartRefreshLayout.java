// Stands for SmartRefreshLayout of SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served for
// AndroidX): a small working replacement on androidx SwipeRefreshLayout. Pulling down refreshes
// (the refresh listener), scrolling the content to its end loads more (the load-more listener).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    private Runnable refreshListener;
    private Runnable loadMoreListener;
    private boolean loading;
    private boolean noMoreData;
    private boolean enableLoadMore = true;
    private boolean enableLoadMoreWhenContentNotFull = true;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(this::onPulled);
    }

    private void onPulled() {
        noMoreData = false;
        if (refreshListener != null) {
            refreshListener.run();
        } else {
            setRefreshing(false);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        checkLoadMore(recyclerView);
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0) {
                        checkLoadMore(recyclerView);
                    }
                }
            });
        } else {
            child.setOnScrollChangeListener((v, x, y, oldX, oldY) -> checkLoadMore(v));
        }
    }

    private void checkLoadMore(View content) {
        if (loadMoreListener == null || !enableLoadMore || loading || noMoreData || isRefreshing()
                || content.canScrollVertically(1)
                || (!enableLoadMoreWhenContentNotFull && !content.canScrollVertically(-1))) {
            return;
        }
        loading = true;
        loadMoreListener.run();
    }

    /**
     * The listener type is named in full: SwipeRefreshLayout's own OnRefreshListener hides the
     * import.
     */
    public RefreshLayout setOnRefreshListener(
            com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        refreshListener = () -> listener.onRefresh(this);
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = () -> listener.onLoadMore(this);
        return this;
    }

    public RefreshLayout finishRefresh() {
        setRefreshing(false);
        return this;
    }

    /** After a delay in ms, ends the refresh and (in this stand-in) a running load-more too. */
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(() -> {
            finishRefresh();
            finishLoadMore();
        }, delayed);
        return this;
    }

    /**
     * Only clears the busy flag that blocks repeated load-more calls; there is no footer to hide,
     * unlike SmartRefreshLayout, which ends its footer animation here.
     */
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        enableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    /**
     * Shows the spinner and runs the refresh listener at once, and answers true even when a
     * refresh is already running, unlike SmartRefreshLayout, which animates its header first and
     * answers false when it is not idle.
     */
    public boolean autoRefresh() {
        setRefreshing(true);
        onPulled();
        return true;
    }
}
