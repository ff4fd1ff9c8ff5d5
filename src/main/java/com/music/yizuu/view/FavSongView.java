/*
 * Screen contract that shows grouped favourite songs or an empty state.
 */
package com.music.yizuu.view;

import com.music.yizuu.data.bean.DownloadGroup;

import java.util.List;

public interface FavSongView extends BaseView {

    void showFavSongs(List<DownloadGroup> list);

    void showEmpty();

}
