package com.music.yizuu.ui.fragment;

import com.music.yizuu.base.BaseFragment;

/**
 * BaseFragment whose layout may also be given by getContentLayoutId(); onLazyLoad runs on first
 * show.
 */
public abstract class BaseLazyFragment extends BaseFragment {

    @Override
    protected int getLayoutResId() {
        return getContentLayoutId();
    }

    protected int getContentLayoutId() {
        return 0;
    }
}
