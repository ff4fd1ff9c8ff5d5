/*
 * Connects an AgreementDialog to its layout. It looks up the description and continue views by id
 * and stores them in the dialog's fields. It also wires the close and submit views to onClose and
 * onSubmitClick through debouncing click listeners that drop rapid repeat taps. unbind reverses
 * this by clearing the fields and the listeners, and it may run only once.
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

public class AgreementDialog_ViewBinding implements Unbinder {
  private AgreementDialog target;

  private View closeView;

  private View submitView;

  @UiThread
  public AgreementDialog_ViewBinding(AgreementDialog target) {
    // Searches the dialog's decor view, so the content view must be set before binding or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgreementDialog_ViewBinding(final AgreementDialog target, View source) {
    this.target = target;

    View view;
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.iljw, "field 'tvDesc'", TextView.class);
    target.tv_continues_next = Utils.findRequiredViewAsType(source, R.id.iela, "field 'tv_continues_next'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iipb, "method 'onClose'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.iehb, "method 'onSubmitClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AgreementDialog target = this.target;
    // A second unbind throws instead of passing silently, because target is nulled on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDesc = null;
    target.tv_continues_next = null;

    closeView.setOnClickListener(null);
    closeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
