/*
 * Holds a RefreshView through BasePresenter and keeps the supplied context in a field; it adds no
 * behaviour of its own.
 */
package com.music.yizuu.presenter;

import android.content.Context;

import com.music.yizuu.view.RefreshView;

public class ContextPresenter extends BasePresenter<RefreshView> {

    private Context context;

    public ContextPresenter(Context appContext, RefreshView refreshView) {
        super(refreshView);
        this.context = appContext;
    }
}
