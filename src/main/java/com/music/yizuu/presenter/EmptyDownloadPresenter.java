/*
 * Attaches an EmptyView to the base presenter and adds no behavior.
 */
package com.music.yizuu.presenter;

import com.music.yizuu.view.EmptyView;

public class EmptyDownloadPresenter extends BasePresenter<EmptyView> {
    public EmptyDownloadPresenter(EmptyView view) {
        super(view);
    }
}
