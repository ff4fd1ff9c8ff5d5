/*
 * Binds RetryDialog's retry, close and description views by id. Retry taps go to onRetry and close
 * taps go to onClose, both through debounced listeners. unbind nulls the fields, removes both
 * listeners, and throws if it is repeated.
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

public class RetryDialog_ViewBinding implements Unbinder {
  private RetryDialog target;

  /**
   * This and closeView are kept only so unbind can detach their listeners.
   */
  private View retryView;

  private View closeView;

  @UiThread
  public RetryDialog_ViewBinding(RetryDialog target) {
    // Uses the dialog window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RetryDialog_ViewBinding(final RetryDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and castView throws when the view is not a
    // TextView.
    view = Utils.findRequiredView(source, R.id.iabl, "field 'tv_retry' and method 'onRetry'");
    target.tv_retry = Utils.castView(view, R.id.iabl, "field 'tv_retry'", TextView.class);
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRetry();
      }
    });
    view = Utils.findRequiredView(source, R.id.ifuy, "field 'tvClose' and method 'onClose'");
    target.tvClose = Utils.castView(view, R.id.ifuy, "field 'tvClose'", TextView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
    // The description label only receives text; it has no listener.
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.iljw, "field 'tvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RetryDialog target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_retry = null;
    target.tvClose = null;
    target.tvDesc = null;

    // Removing the listeners drops their captured reference to the dialog.
    retryView.setOnClickListener(null);
    retryView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
