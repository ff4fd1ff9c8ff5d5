package com.music.yizuu.ui.fragment;

import com.music.yizuu.base.BaseFragment;

/**
 * BaseFragment with a listener hook after initView and onLazyInit on first show.
 */
public abstract class BaseFragment2 extends BaseFragment {

    @Override
    protected void initView() {
        initListener();
    }

    protected void initListener() {
    }

    @Override
    protected void onLazyLoad() {
        onLazyInit();
    }

    protected void onLazyInit() {
    }
}
