/*
 * Binds BasePresenter to a ViewMarker view and adds no behaviour.
 */
package com.music.yizuu.presenter;

import com.music.yizuu.view.ViewMarker;

public class HomePresenter extends BasePresenter<ViewMarker> {

    public HomePresenter(ViewMarker view) {
        super(view);
    }
}
