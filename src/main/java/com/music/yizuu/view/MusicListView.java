/*
 * Screen contract that shows a list of local music entries.
 */
package com.music.yizuu.view;

import com.music.yizuu.ll.LocalMusic;

import java.util.List;

public interface MusicListView extends BaseView{

    void showMusics(List<LocalMusic> musicList);

}
