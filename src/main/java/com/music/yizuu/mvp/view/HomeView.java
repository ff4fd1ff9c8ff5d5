package com.music.yizuu.mvp.view;

import com.music.yizuu.view.ViewMarker;

/**
 * The home tabs screen, as HomePresenter's view: told when its load is complete.
 */
public interface HomeView extends ViewMarker {

    void onLoadComplete();
}
