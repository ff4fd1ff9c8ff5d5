/*
 * ButterKnife binding for SearchResultFragment. The constructor looks up four views by id under
 * the given root and stores them in the fragment's fields. unbind clears those fields and can run
 * only once.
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

public class SearchResultFragment_ViewBinding implements Unbinder {
  private SearchResultFragment target;

  @UiThread
  public SearchResultFragment_ViewBinding(SearchResultFragment target, View source) {
    this.target = target;

    // Throws if a view is missing or of the wrong type; the field name is given in the error
    // message.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.dFRI, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.dkxj, "field 'mViewPager'", ViewPager.class);
    target.ly_go_youtube = Utils.findRequiredViewAsType(source, R.id.dgFF, "field 'ly_go_youtube'", LinearLayout.class);
    target.tv_search_context = Utils.findRequiredViewAsType(source, R.id.dhTL, "field 'tv_search_context'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultFragment target = this.target;
    // A second unbind throws instead of clearing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.ly_go_youtube = null;
    target.tv_search_context = null;
  }
}
