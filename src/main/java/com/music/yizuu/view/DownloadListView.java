/*
 * Screen contract that shows either a download list or an empty state.
 */
package com.music.yizuu.view;

import com.music.yizuu.data.bean.DownloadItem;

import java.util.List;

public interface DownloadListView extends BaseView{

    void showEmpty();

    void showDownloads(List<DownloadItem> downloads);
}
