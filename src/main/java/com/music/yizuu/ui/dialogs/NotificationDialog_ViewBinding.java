/*
 * Binds NotificationDialog's checkbox and six text views by ID and routes the iehb and iovy views
 * to onSubmitClick and onClose. When only the dialog is given, views are looked up under the
 * window's decor view, so the content must already be set. Each required lookup throws with the
 * quoted field name if the ID is absent or has the wrong type. unbind() reverses all of this once
 * and throws on a second call.
 */
package com.music.yizuu.ui.dialogs;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class NotificationDialog_ViewBinding implements Unbinder {
  private NotificationDialog target;

  private View submitView;

  private View closeView;

  @UiThread
  public NotificationDialog_ViewBinding(NotificationDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationDialog_ViewBinding(final NotificationDialog target, View source) {
    this.target = target;

    View view;
    // cb_select must be a CheckBox, since onClose reads its checked state.
    target.cb_select = Utils.findRequiredViewAsType(source, R.id.inlu, "field 'cb_select'", CheckBox.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.iljw, "field 'tvTitle'", TextView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.ilvl, "field 'tv1'", TextView.class);
    target.tv11 = Utils.findRequiredViewAsType(source, R.id.ijou, "field 'tv11'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.ilvh, "field 'tv2'", TextView.class);
    target.tv_close = Utils.findRequiredViewAsType(source, R.id.ifuy, "field 'tv_close'", TextView.class);
    target.tv_gts = Utils.findRequiredViewAsType(source, R.id.icjj, "field 'tv_gts'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iehb, "method 'onSubmitClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
    // The close target iovy is separate from tv_close (ifuy), which is bound only as a text field.
    view = Utils.findRequiredView(source, R.id.iovy, "method 'onClose'");
    closeView = view;
    // Debouncing drops a second tap in the same frame, so a double tap runs onClose and its
    // preference write once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cb_select = null;
    target.tvTitle = null;
    target.tv1 = null;
    target.tv11 = null;
    target.tv2 = null;
    target.tv_close = null;
    target.tv_gts = null;

    // Clearing the listeners drops the views' references to the dialog.
    submitView.setOnClickListener(null);
    submitView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
