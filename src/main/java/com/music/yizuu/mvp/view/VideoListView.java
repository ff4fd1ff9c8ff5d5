package com.music.yizuu.mvp.view;

import com.music.yizuu.data.bean.BannerResponse;
import com.music.yizuu.data.bean.VideoListResponse;

/**
 * A paged list of videos: a page of videos arrives in showList, a failed request in showError.
 */
public interface VideoListView {

    void loadFirstPage();

    void reloadPage();

    void hideContent();

    void showError(String error);

    void showBanner(BannerResponse response);

    void showList(VideoListResponse response);

    void notifyDataChanged();
}
