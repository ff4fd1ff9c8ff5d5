/*
 * Binds ConfirmTextDialog's description and button text views and routes its two clickable views
 * to onClose and onSubmitClick. It uses the dialog's decor view unless another root is passed.
 * unbind nulls the fields, detaches both listeners and throws if called a second time.
 */
package com.music.yizuu.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class ConfirmTextDialog_ViewBinding implements Unbinder {
  private ConfirmTextDialog target;

  private View closeView;

  private View submitView;

  @UiThread
  public ConfirmTextDialog_ViewBinding(ConfirmTextDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmTextDialog_ViewBinding(final ConfirmTextDialog target, View source) {
    this.target = target;

    View view;
    // These ids must match the @BindView ids on the dialog's fields; a missing or differently
    // typed view throws during binding.
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.iljw, "field 'tvDesc'", TextView.class);
    target.tv_button_text = Utils.findRequiredViewAsType(source, R.id.invl, "field 'tv_button_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iipb, "method 'onClose'");
    closeView = view;
    // Debounced so a double tap cannot call onClose, and thus the listener, twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.iehb, "method 'onSubmitClick'");
    submitView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmTextDialog target = this.target;
    // Clearing target first makes any repeat call fail here rather than on the nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDesc = null;
    target.tv_button_text = null;

    closeView.setOnClickListener(null);
    closeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
