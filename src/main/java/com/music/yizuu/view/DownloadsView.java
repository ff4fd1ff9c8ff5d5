package com.music.yizuu.view;

import androidx.annotation.Nullable;

import com.music.yizuu.data.bean.DownVideo;

import java.util.List;

public interface DownloadsView extends BaseView{

    /**
     * Any of the three groups may be null, so implementations must handle each.
     */
    void showDownloads(@Nullable List<DownVideo> downloading,
                       @Nullable List<DownVideo> completed,
                       @Nullable List<DownVideo> failed);

    void showEmpty();
}
