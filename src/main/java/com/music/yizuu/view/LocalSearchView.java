/*
 * Screen contract for showing local music search results or an error.
 */
package com.music.yizuu.view;

import com.music.yizuu.ll.LocalMusic;

import java.util.List;

public interface LocalSearchView extends BaseView{

    void showSearchResults(List<LocalMusic> musicList);

    void showError(String error);

}
