/*
 * Binds GenderSelectDialog's two check boxes and two labels. The views with ids icew and iakx are
 * wired to onClose and onYes through debounced click listeners. Those two click views have no
 * field in the dialog and are held here so unbind can clear their listeners. unbind can run once;
 * it nulls all four dialog fields and both stored views.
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

public class GenderSelectDialog_ViewBinding implements Unbinder {
  private GenderSelectDialog target;

  private View viewClose;

  private View viewYes;

  @UiThread
  public GenderSelectDialog_ViewBinding(GenderSelectDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GenderSelectDialog_ViewBinding(final GenderSelectDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the field if the id is missing or the view
    // has another type. A layout mismatch therefore fails at bind time, not on first use.
    target.cb_male = Utils.findRequiredViewAsType(source, R.id.ipax, "field 'cb_male'", CheckBox.class);
    target.cb_female = Utils.findRequiredViewAsType(source, R.id.iiuv, "field 'cb_female'", CheckBox.class);
    target.tv_male = Utils.findRequiredViewAsType(source, R.id.iazz, "field 'tv_male'", TextView.class);
    target.tv_female = Utils.findRequiredViewAsType(source, R.id.iovn, "field 'tv_female'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icew, "method 'onClose'");
    viewClose = view;
    // The listeners capture target, which is why the constructor parameter is final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.iakx, "method 'onYes'");
    viewYes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYes();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GenderSelectDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cb_male = null;
    target.cb_female = null;
    target.tv_male = null;
    target.tv_female = null;

    // Removing the listeners drops the captured target reference from the views.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewYes.setOnClickListener(null);
    viewYes = null;
  }
}
