package com.music.yizuu.ui.fragment;

import com.music.yizuu.base.BaseFragment;

/**
 * BaseFragment that loads its data (loadData) the first time it is shown.
 */
public abstract class BaseRxFragment extends BaseFragment {

    @Override
    protected void onLazyLoad() {
        loadData();
    }

    protected void loadData() {
    }
}
