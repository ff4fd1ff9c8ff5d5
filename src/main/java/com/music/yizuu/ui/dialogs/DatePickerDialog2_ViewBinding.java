/*
 * Binds the dialog's DatePicker field to its view and clears it again on unbind. The one-argument
 * constructor searches the dialog window's decor view, so the dialog's content must already be
 * set. findRequiredViewAsType throws if the view is absent or is not a DatePicker.
 */
package com.music.yizuu.ui.dialogs;

import android.view.View;
import android.widget.DatePicker;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class DatePickerDialog2_ViewBinding implements Unbinder {
  private DatePickerDialog2 target;

  @UiThread
  public DatePickerDialog2_ViewBinding(DatePickerDialog2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DatePickerDialog2_ViewBinding(DatePickerDialog2 target, View source) {
    this.target = target;

    target.dp_datepicker = Utils.findRequiredViewAsType(source, R.id.iijw, "field 'dp_datepicker'", DatePicker.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DatePickerDialog2 target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dp_datepicker = null;
  }
}
