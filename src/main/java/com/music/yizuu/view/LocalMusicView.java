/*
 * Screen contract that shows a list of local music entries.
 */
package com.music.yizuu.view;

import com.music.yizuu.ll.LocalMusic;

import java.util.List;

public interface LocalMusicView extends BaseView {

    void showLocalMusics(List<LocalMusic> musicList);

}
