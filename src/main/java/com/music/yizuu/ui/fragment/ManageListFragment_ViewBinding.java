/*
 * Wires the list-management fragment's views through ButterKnife: it looks up the no-data text,
 * empty view, bottom bar and the add-to and delete buttons from the inflated layout, then routes
 * both buttons to the fragment's single onClickOperate handler. The base binding is set up first
 * in the constructor and torn down last in unbind, so the parent list fields exist throughout this
 * class's lifetime.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class ManageListFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private ManageListFragment target;

  private View addToView;

  private View deleteView;

  @UiThread
  public ManageListFragment_ViewBinding(final ManageListFragment target, View source) {
    super(target, source);

    this.target = target;

    target.tv_desc_nodata = Utils.findRequiredViewAsType(source, R.id.dEBD, "field 'tv_desc_nodata'", TextView.class);
    target.mEmpty = Utils.findRequiredView(source, R.id.dmbK, "field 'mEmpty'");
    target.mBtmView = Utils.findRequiredView(source, R.id.dkqH, "field 'mBtmView'");
    View view;
    // The add-to and delete views are kept in separate fields, besides the fragment's own
    // references, so unbind can detach their listeners after it has nulled the fragment's
    // references.
    view = Utils.findRequiredView(source, R.id.dPDr, "field 'mAddto' and method 'onClickOperate'");
    target.mAddto = view;
    addToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOperate(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dpwL, "field 'mDelt' and method 'onClickOperate'");
    target.mDelt = view;
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOperate(v);
      }
    });
  }

  @Override
  public void unbind() {
    ManageListFragment target = this.target;
    // A second unbind call fails here instead of dereferencing the already-cleared listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_desc_nodata = null;
    target.mEmpty = null;
    target.mBtmView = null;
    target.mAddto = null;
    target.mDelt = null;

    // Listeners are removed because the anonymous click handlers hold the fragment; if they were
    // left attached, the views would keep it reachable.
    addToView.setOnClickListener(null);
    addToView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;

    super.unbind();
  }
}
