package com.music.yizuu.mvp.view;

/**
 * A screen showing a web page of videos: told when its data should load and when loading starts
 * and ends, and which of the loading, error and empty states to show.
 */
public interface VideoWebView {

    void loadData();

    void onLoadStart();

    void onLoadEnd();

    void showState(boolean showLoading, boolean hiddenError, boolean showEmpty);
}
