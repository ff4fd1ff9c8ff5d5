/*
 * Fills a two-page fragment's mTabLayout and mViewPager fields from required views in its layout,
 * and clears them on unbind. Binding happens entirely in the constructor; unbind may run only
 * once, because it drops the target reference.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.music.yizuu.R;

public class TopicTabFragment_ViewBinding implements Unbinder {
    private TopicTabFragment target;

    @UiThread
    public TopicTabFragment_ViewBinding(TopicTabFragment target, View source) {
        this.target = target;

        // Throws, naming the field, if the id is absent or the view is not a TabLayout.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.ihhz, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.iczy, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TopicTabFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
