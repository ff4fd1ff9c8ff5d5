/*
 * Binds the fragment's tab strip and pager to their layout views by id and clears both references
 * on unbind. A second unbind throws because target is already null.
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

public class HomeTabsFragment_ViewBinding implements Unbinder {
  private HomeTabsFragment target;

  @UiThread
  public HomeTabsFragment_ViewBinding(HomeTabsFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.ihhz, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.iczy, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeTabsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a repeated unbind is detected.
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
