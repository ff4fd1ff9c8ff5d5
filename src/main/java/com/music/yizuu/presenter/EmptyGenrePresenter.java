/*
 * Attaches a LoadingView to the base presenter and adds no behavior of its own.
 */
package com.music.yizuu.presenter;

import com.music.yizuu.view.LoadingView;

public class EmptyGenrePresenter extends BasePresenter<LoadingView> {

    public EmptyGenrePresenter(LoadingView loadingView) {
        super(loadingView);
    }
}
