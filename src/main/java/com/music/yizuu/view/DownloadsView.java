/*
 * Screen contract that shows downloads split into three lists or an empty state.
 */
package com.music.yizuu.view;

import androidx.annotation.Nullable;

import com.music.yizuu.data.bean.DownloadItem;

import java.util.List;

public interface DownloadsView extends BaseView{

    /**
     * Any of the three lists may be null, so implementations must check each one before use.
     */
    void showDownloads(@Nullable List<DownloadItem> downloading,
                       @Nullable List<DownloadItem> completed,
                       @Nullable List<DownloadItem> failed);

    void showEmpty();
}
