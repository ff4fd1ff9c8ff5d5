/*
 * Fills a tab-screen fragment's tabLayout and viewPager fields from required views in its layout,
 * and clears both on unbind. The constructor binds both at once; a second unbind throws, since the
 * target is dropped on the first call.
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

public class LocalMusicTabFragment_ViewBinding implements Unbinder {
    private LocalMusicTabFragment target;

    @UiThread
    public LocalMusicTabFragment_ViewBinding(LocalMusicTabFragment target, View source) {
        this.target = target;

        // Throws, naming the field, if the id is missing or the view is not a TabLayout.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.inyr, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.ikyi, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LocalMusicTabFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
    }
}
