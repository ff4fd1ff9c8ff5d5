package com.music.yizuu.mvp.view;

import com.music.yizuu.ll.LocalMusic;

import java.util.List;

/**
 * A screen that lists the device's local songs from a FolderSongsPresenter.
 */
public interface FolderSongsView {

    void showLocalMusics(List<LocalMusic> musics);

    default void resetSongCount() {
    }

    void onLoadStart();

    void onLoadEnd();
}
