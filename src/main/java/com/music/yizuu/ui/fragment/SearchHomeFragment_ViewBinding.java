/*
 * Connects SearchHomeFragment's bound fields and its clear-history click to views in the inflated
 * layout, and undoes that on unbind. The constructor looks up each required view by id and casts
 * it. A missing view or a wrong type fails at once, with the quoted field name in the error. The
 * clear button's listener forwards to onClickListener through DebouncingOnClickListener, which
 * drops rapid repeat taps. The view is kept so unbind can detach it.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchHomeFragment_ViewBinding implements Unbinder {
  private SearchHomeFragment target;

  private View view;

  @UiThread
  public SearchHomeFragment_ViewBinding(final SearchHomeFragment target, View source) {
    this.target = target;

    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.ifcw, "field 'flowLayout'", TagFlowLayout.class);
    target.llHistory = Utils.findRequiredViewAsType(source, R.id.ielg, "field 'llHistory'", LinearLayout.class);
    target.flow_layout_hot = Utils.findRequiredViewAsType(source, R.id.igrj, "field 'flow_layout_hot'", TagFlowLayout.class);
    target.tv_h_title = Utils.findRequiredViewAsType(source, R.id.ievq, "field 'tv_h_title'", TextView.class);
    target.tv_history = Utils.findRequiredViewAsType(source, R.id.ioee, "field 'tv_history'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ippo, "method 'onClickListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHomeFragment target = this.target;
    // A second unbind throws instead of failing silently. After the first call, target is null and
    // every bound field and click listener has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flowLayout = null;
    target.llHistory = null;
    target.flow_layout_hot = null;
    target.tv_h_title = null;
    target.tv_history = null;

    view.setOnClickListener(null);
    view = null;
  }
}
