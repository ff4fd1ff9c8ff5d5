/*
 * Connects ClickHintDialog's three TextView fields to their views by id and forwards taps on the
 * OK view to onClose through a debounced listener. unbind reverses both steps and may run only
 * once.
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

public class ClickHintDialog_ViewBinding implements Unbinder {
  private ClickHintDialog target;

  /**
   * Kept only so unbind can detach the click listener after the target's fields are cleared.
   */
  private View clickOkView;

  @UiThread
  public ClickHintDialog_ViewBinding(ClickHintDialog target) {
    // Uses the dialog window's decor view as the root for every lookup below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClickHintDialog_ViewBinding(final ClickHintDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // mismatch fails at bind time instead of on first use.
    target.tv_click_text1 = Utils.findRequiredViewAsType(source, R.id.ilnh, "field 'tv_click_text1'", TextView.class);
    target.tv_click_text2 = Utils.findRequiredViewAsType(source, R.id.iezv, "field 'tv_click_text2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iesy, "field 'tv_click_ok' and method 'onClose'");
    target.tv_click_ok = Utils.castView(view, R.id.iesy, "field 'tv_click_ok'", TextView.class);
    clickOkView = view;
    // The debouncing listener ignores taps that follow too closely on an accepted one, so a quick
    // double tap calls onClose once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClickHintDialog target = this.target;
    // The first unbind clears target, so any second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_click_text1 = null;
    target.tv_click_text2 = null;
    target.tv_click_ok = null;

    // Removing the listener drops the anonymous class's reference to the dialog.
    clickOkView.setOnClickListener(null);
    clickOkView = null;
  }
}
