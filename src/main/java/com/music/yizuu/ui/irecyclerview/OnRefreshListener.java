/*
 * One no-argument callback, kept by IRecyclerView through setOnRefreshListener.
 */
package com.music.yizuu.ui.irecyclerview;

public interface OnRefreshListener {
    void onRefresh();
}
