/*
 * Binds the four views that SearchTabsFragment declares with @BindView. The constructor looks each
 * id up in source and assigns the view to the target field, and unbind clears those fields.
 * findRequiredViewAsType throws when an id is missing or has the wrong type.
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

public class SearchTabsFragment_ViewBinding implements Unbinder {
  private SearchTabsFragment target;

  @UiThread
  public SearchTabsFragment_ViewBinding(SearchTabsFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.ihhz, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.iczy, "field 'mViewPager'", ViewPager.class);
    target.ly_go_youtube = Utils.findRequiredViewAsType(source, R.id.ilqk, "field 'ly_go_youtube'", LinearLayout.class);
    target.tv_search_context = Utils.findRequiredViewAsType(source, R.id.ionz, "field 'tv_search_context'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchTabsFragment target = this.target;
    // A second unbind throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.ly_go_youtube = null;
    target.tv_search_context = null;
  }
}
