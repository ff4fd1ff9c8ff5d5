package com.music.yizuu.mvp.view;

import com.music.yizuu.data.bean.DownloadGroup;
import com.music.yizuu.data.bean.DownloadItem;

import java.util.List;

/**
 * The download pages: the stored downloads as three lists (completed, downloading, failed), or
 * as the groups video, audio and other audio (the list pages take them under either name).
 */
public interface DownloadView {

    default void showDownloadLists(List<DownloadItem> completed, List<DownloadItem> downloading, List<DownloadItem> failed) {
    }

    default void expandAllGroups() {
    }

    /** The downloads of a one-list page (the podcast downloads). */
    default void showDownloads(List<DownloadItem> items) {
    }

    default void onLoadComplete() {
    }

    default void showLoading() {
    }

    default void hideLoading() {
    }

    default void refreshText() {
    }

    default void onRefreshStart() {
    }

    default void onRefreshEnd() {
    }

    default void setGroups(List<DownloadGroup> groups) {
        showDownloadGroups(groups);
    }

    default void showDownloadGroups(List<DownloadGroup> groups) {
        showGroups(groups);
    }

    default void showGroups(List<DownloadGroup> groups) {
    }

    default void onDataLoaded(List<DownloadItem> videos, List<DownloadItem> audios, List<DownloadItem> otherAudios) {
        setPlayLists(videos, audios, otherAudios);
    }

    default void setPlayLists(List<DownloadItem> videos, List<DownloadItem> audios, List<DownloadItem> otherAudios) {
    }
}
