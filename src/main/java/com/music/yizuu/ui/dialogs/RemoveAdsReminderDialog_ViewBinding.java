/*
 * Binds a RemoveAdsReminderDialog. It finds the title and the three clickable texts in the layout
 * and stores them in the dialog's fields. Taps on remove-now, not-again and close all go to the
 * single onViewClicked method, which tells them apart by view id. The listeners debounce rapid
 * repeat taps. unbind nulls the four fields, detaches the three listeners and throws on a second
 * call.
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

public class RemoveAdsReminderDialog_ViewBinding implements Unbinder {
  private RemoveAdsReminderDialog target;

  private View removeNowView;

  private View closeView;

  private View notAgainView;

  @UiThread
  public RemoveAdsReminderDialog_ViewBinding(RemoveAdsReminderDialog target) {
    // Searches the dialog's decor view; each required lookup throws if its id is missing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemoveAdsReminderDialog_ViewBinding(final RemoveAdsReminderDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.iljw, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ifwg, "field 'tvRemoveNow' and method 'onViewClicked'");
    target.tvRemoveNow = Utils.castView(view, R.id.ifwg, "field 'tvRemoveNow'", TextView.class);
    removeNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view itself, whose id selects the branch in onViewClicked.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ipwp, "field 'tvNotAgain' and method 'onViewClicked'");
    target.tvNotAgain = Utils.castView(view, R.id.ipwp, "field 'tvNotAgain'", TextView.class);
    notAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ifuy, "field 'tvClose' and method 'onViewClicked'");
    target.tvClose = Utils.castView(view, R.id.ifuy, "field 'tvClose'", TextView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RemoveAdsReminderDialog target = this.target;
    // target is nulled right after this check, so only the first unbind gets past it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvRemoveNow = null;
    target.tvNotAgain = null;
    target.tvClose = null;

    removeNowView.setOnClickListener(null);
    removeNowView = null;
    notAgainView.setOnClickListener(null);
    notAgainView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
