package com.music.yizuu.ui.irecyclerview;

/**
 * Told when an IRecyclerView with load-more on is scrolled to its end.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
