package com.music.yizuu.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.music.yizuu.base.BaseFragment;

/**
 * BaseFragment with a listener hook after the views are set up and onLazyInit on first show.
 */
public abstract class BaseFragment2 extends BaseFragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
