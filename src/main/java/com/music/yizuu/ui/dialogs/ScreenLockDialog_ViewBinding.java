/*
 * Butter Knife binding that fills ScreenLockDialog's two buttons and three title text views from
 * its view tree and sets them back to null on unbind; it attaches no click listeners.
 */
package com.music.yizuu.ui.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class ScreenLockDialog_ViewBinding implements Unbinder {
  private ScreenLockDialog target;

  @UiThread
  public ScreenLockDialog_ViewBinding(ScreenLockDialog target) {
    // Searches the dialog window's decor view, so the dialog's content must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScreenLockDialog_ViewBinding(ScreenLockDialog target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if its id is missing from the layout or the view
    // has a different type.
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.ilhn, "field 'btnCancel'", Button.class);
    target.btnTurnOff = Utils.findRequiredViewAsType(source, R.id.ilyk, "field 'btnTurnOff'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.iljw, "field 'tvTitle'", TextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.igho, "field 'tvTitle2'", TextView.class);
    target.tvTitle3 = Utils.findRequiredViewAsType(source, R.id.icxy, "field 'tvTitle3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScreenLockDialog target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.btnTurnOff = null;
    target.tvTitle = null;
    target.tvTitle2 = null;
    target.tvTitle3 = null;
  }
}
