package com.music.yizuu.mvp.view;

import java.io.File;
import java.util.List;

/**
 * The download pages that list the device's files (DownloadPresenter3's view). Its two callers
 * name the same events two ways; the first names hand on to the second, so a page overrides
 * whichever it uses.
 */
public interface DownloadView3 {

    default void showLoading() {
        onShowDownloads();
    }

    default void hideLoading() {
        onRefreshList();
    }

    /** The device's files, for the page to group into downloaded and downloading. */
    default void showUnfinishedFiles(List<File> files) {
        onScanFilesLoaded(files);
    }

    default void showDownloadedFiles(List<File> files) {
        onFileListLoaded(files);
    }

    default void showPath(String path) {
        onMessage(path);
    }

    default void showEmpty() {
        onPageShown();
    }

    default void onShowDownloads() {
    }

    default void onRefreshList() {
    }

    default void onScanFilesLoaded(List<File> files) {
    }

    default void onFileListLoaded(List<File> files) {
    }

    default void onMessage(String path) {
    }

    default void onPageShown() {
    }
}
