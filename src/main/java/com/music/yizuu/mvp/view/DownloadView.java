package com.music.yizuu.mvp.view;

import com.music.yizuu.data.bean.DownloadItem;

import java.util.List;

/**
 * The download pages: the stored downloads as three lists (completed, downloading, failed).
 */
public interface DownloadView {

    default void showDownloadLists(List<DownloadItem> completed, List<DownloadItem> downloading, List<DownloadItem> failed) {
    }

    default void expandAllGroups() {
    }

    default void showLoading() {
    }

    default void hideLoading() {
    }

    default void refreshText() {
    }
}
