/*
 * Fills GetFreeDialog's two Button fields from the dialog window's view tree and nulls them on
 * unbind. No click listeners are set here; the dialog subscribes to clicks itself through RxView.
 */
package com.music.yizuu.ui.dialogs;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class GetFreeDialog_ViewBinding implements Unbinder {
  private GetFreeDialog target;

  @UiThread
  public GetFreeDialog_ViewBinding(GetFreeDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GetFreeDialog_ViewBinding(GetFreeDialog target, View source) {
    this.target = target;

    target.btnGetFree = Utils.findRequiredViewAsType(source, R.id.inzf, "field 'btnGetFree'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.ilhn, "field 'btnCancel'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GetFreeDialog target = this.target;
    // Throws on a second unbind, because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnGetFree = null;
    target.btnCancel = null;
  }
}
