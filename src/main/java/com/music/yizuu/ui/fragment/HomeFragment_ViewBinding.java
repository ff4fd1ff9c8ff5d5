/*
 * Binds HomeFragment's tab layout and pager by id and reads its tab labels from a string-array
 * resource. unbind nulls the two views but leaves tabs in place, and throws if run twice.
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

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.ipws, "field 'tabLayout'", TabLayout.class);
    target.fragPager = Utils.findRequiredViewAsType(source, R.id.iojg, "field 'fragPager'", ViewPager.class);
    // The labels are read once from the source view's resources rather than looked up as a view.
    target.tabs = source.getContext().getResources().getStringArray(R.array.tab_thome);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.fragPager = null;
  }
}
