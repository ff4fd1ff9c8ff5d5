/*
 * Binds RemoveNowDialog's four TextViews and sends clicks on three of them to the single
 * onViewClicked method. The clicked view is passed along so the dialog can switch on its id. The
 * title view gets no listener. Each clickable view is held in its own field so unbind can detach
 * its listener. unbind nulls the four dialog fields and those views, and throws if called twice.
 */
package com.music.yizuu.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class RemoveNowDialog_ViewBinding implements Unbinder {
  private RemoveNowDialog target;

  private View viewRemoveNow;

  private View viewNotAgain;

  private View viewClose;

  @UiThread
  public RemoveNowDialog_ViewBinding(RemoveNowDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemoveNowDialog_ViewBinding(final RemoveNowDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.iljw, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ifwg, "field 'tvRemoveNow' and method 'onViewClicked'");
    target.tvRemoveNow = Utils.castView(view, R.id.ifwg, "field 'tvRemoveNow'", TextView.class);
    viewRemoveNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view itself; its id selects the case in onViewClicked.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ipwp, "field 'tvNotAgain' and method 'onViewClicked'");
    target.tvNotAgain = Utils.castView(view, R.id.ipwp, "field 'tvNotAgain'", TextView.class);
    viewNotAgain = view;
    // All three listeners share ButterKnife's debounce state, so tapping two of these buttons in
    // quick succession runs only the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ifuy, "field 'tvClose' and method 'onViewClicked'");
    target.tvClose = Utils.castView(view, R.id.ifuy, "field 'tvClose'", TextView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RemoveNowDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvRemoveNow = null;
    target.tvNotAgain = null;
    target.tvClose = null;

    // After these calls the views hold no reference back to the dialog.
    viewRemoveNow.setOnClickListener(null);
    viewRemoveNow = null;
    viewNotAgain.setOnClickListener(null);
    viewNotAgain = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
