/*
 * Connects SearchResultFragment4's tab layout, pager, YouTube shortcut row and prompt text to
 * views in its layout, and clears them again. The constructor requires each view to exist with the
 * declared type and fails otherwise. unbind nulls all four fields and throws if called a second
 * time.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.music.yizuu.R;

public class SearchResultFragment4_ViewBinding implements Unbinder {
  private SearchResultFragment4 target;

  @UiThread
  public SearchResultFragment4_ViewBinding(SearchResultFragment4 target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.ihhz, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.iczy, "field 'mViewPager'", ViewPager.class);
    target.ly_go_youtube = Utils.findRequiredViewAsType(source, R.id.ilqk, "field 'ly_go_youtube'", LinearLayout.class);
    target.tv_search_context = Utils.findRequiredViewAsType(source, R.id.ionz, "field 'tv_search_context'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultFragment4 target = this.target;
    // The cleared target marks the binding as released, so a repeated unbind is reported instead
    // of silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the fragment no longer holds views that have been torn down.
    target.mTabLayout = null;
    target.mViewPager = null;
    target.ly_go_youtube = null;
    target.tv_search_context = null;
  }
}
