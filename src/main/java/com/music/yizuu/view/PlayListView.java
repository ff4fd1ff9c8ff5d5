/*
 * Screen contract that shows a list of device playlists.
 */
package com.music.yizuu.view;

import com.music.yizuu.ll.LocalPlayList;

import java.util.List;

public interface PlayListView extends BaseView {

    void showPlayLists(List<LocalPlayList> playList);

}
