/*
 * Screen contract that shows three download groups, a song list, or an empty state.
 */
package com.music.yizuu.view;

import com.music.yizuu.data.bean.SongItem;
import com.music.yizuu.data.bean.DownloadItem;

import java.util.List;

public interface SongListView extends BaseView{

    /**
     * All three groups are passed in one call, so each refresh replaces them together. Unlike
     * DownloadsView, no parameter is marked nullable.
     */
    void showSongGroups(List<DownloadItem> firstGourp,
                        List<DownloadItem> secondGroup,
                        List<DownloadItem> thirdGroup);

    void showEmpty();

    void showSongs(List<SongItem> listBeans);
}
