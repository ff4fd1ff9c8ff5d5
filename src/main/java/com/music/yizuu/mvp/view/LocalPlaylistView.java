/*
 * Maps PlayListView's callbacks onto the names a playlist page implements: the playlists and the
 * end of loading are forwarded, and the start of loading is ignored.
 */
package com.music.yizuu.mvp.view;

import com.music.yizuu.ll.LocalPlayList;
import com.music.yizuu.view.PlayListView;

import java.util.List;

/**
 * PlayListView as LocalPlaylistFragment names it: the device playlists arrive in showPlaylists.
 */
public interface LocalPlaylistView extends PlayListView {

    void showPlaylists(List<LocalPlayList> playLists);

    void hideContent();

    void loadFirstPage();

    void reloadPage();

    @Override
    default void showPlayLists(List<LocalPlayList> playList) {
        showPlaylists(playList);
    }

    @Override
    default void showLoading() {
    }

    /**
     * The end of a load is passed on as hideContent.
     */
    @Override
    default void hideLoading() {
        hideContent();
    }
}
