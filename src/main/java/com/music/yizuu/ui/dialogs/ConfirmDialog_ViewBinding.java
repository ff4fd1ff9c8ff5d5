/*
 * Connects a ConfirmDialog to its layout. The one-argument constructor searches the dialog
 * window's decor view, while the two-argument form takes any root view, fills the dialog's two
 * text fields and wires two clickable views to onClose and onYes. unbind reverses every assignment
 * and can run only once.
 */
package com.music.yizuu.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class ConfirmDialog_ViewBinding implements Unbinder {
  private ConfirmDialog target;

  private View yesView;

  private View closeView;

  @UiThread
  public ConfirmDialog_ViewBinding(ConfirmDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmDialog_ViewBinding(final ConfirmDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, so the layout must
    // contain all four ids.
    target.tv_cfg = Utils.findRequiredViewAsType(source, R.id.inkk, "field 'tv_cfg'", TextView.class);
    target.tv_tap = Utils.findRequiredViewAsType(source, R.id.ihol, "field 'tv_tap'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ilqw, "method 'onClose'");
    closeView = view;
    // The debouncing listener lets a quick double tap trigger onClose only once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.ilsu, "method 'onYes'");
    yesView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onYes();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_cfg = null;
    target.tv_tap = null;

    closeView.setOnClickListener(null);
    closeView = null;
    yesView.setOnClickListener(null);
    yesView = null;
  }
}
