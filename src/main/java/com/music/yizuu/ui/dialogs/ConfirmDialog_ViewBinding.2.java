/*
 * Connects ConfirmDialog's two text views and its close and submit buttons to the views in the
 * dialog's layout, and undoes that in unbind(). The one-argument constructor searches the whole
 * window decor view, so it must run after the dialog's content is set. Clicks reach onClose and
 * onSubmitClick through ButterKnife's debouncing listener, which ignores a second tap landing in
 * the same frame as the first.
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

public class ConfirmDialog_ViewBinding implements Unbinder {
  private ConfirmDialog target;

  private View closeView;

  private View submitView;

  @UiThread
  public ConfirmDialog_ViewBinding(ConfirmDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmDialog_ViewBinding(final ConfirmDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the ID is missing or has another type; the quoted text
    // names the field in that error.
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.iljw, "field 'tvDesc'", TextView.class);
    target.tv_ok = Utils.findRequiredViewAsType(source, R.id.ikxh, "field 'tv_ok'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iipb, "method 'onClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.iehb, "method 'onSubmitClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmDialog target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDesc = null;
    target.tv_ok = null;

    // Clearing the listeners drops the views' references to the dialog, which the anonymous
    // listeners capture.
    closeView.setOnClickListener(null);
    closeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
