/*
 * Binds MessageDialog's description and button-label views and routes its close and submit views
 * to onClose and onSubmitClick. The one-argument constructor looks up views under the window's
 * decor view, so the dialog content must already be set. unbind() clears the bound fields and
 * listeners and may be called only once.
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

public class MessageDialog_ViewBinding implements Unbinder {
  private MessageDialog target;

  private View closeView;

  private View submitView;

  @UiThread
  public MessageDialog_ViewBinding(MessageDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageDialog_ViewBinding(final MessageDialog target, View source) {
    this.target = target;

    View view;
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.iljw, "field 'tvDesc'", TextView.class);
    // tv_button_text (invl) is bound as text only; the clickable submit target is iehb.
    target.tv_button_text = Utils.findRequiredViewAsType(source, R.id.invl, "field 'tv_button_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iipb, "method 'onClose'");
    closeView = view;
    // The debouncing listener drops a tap that follows another in the same frame, so a double tap
    // calls the listener once.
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
    MessageDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields makes any later use of them fail with a NullPointerException instead of
    // touching detached views.
    target.tvDesc = null;
    target.tv_button_text = null;

    closeView.setOnClickListener(null);
    closeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
