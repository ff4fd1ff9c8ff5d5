package com.music.yizuu.ui.fragment;

import com.music.yizuu.base.BaseFragment;

/**
 * BaseFragment whose layout may also be given by getLayoutRes(), with onViewReady and onInitData
 * run after the views are set up.
 */
public abstract class BaseLayoutFragment extends BaseFragment {

    @Override
    protected int getLayoutResId() {
        return getLayoutRes();
    }

    protected int getLayoutRes() {
        return 0;
    }

    @Override
    protected void initView() {
        initViews();
    }

    protected void initViews() {
    }

    @Override
    protected void initData() {
        onViewReady();
        onInitData();
    }

    protected void onViewReady() {
    }

    protected void onInitData() {
    }
}
