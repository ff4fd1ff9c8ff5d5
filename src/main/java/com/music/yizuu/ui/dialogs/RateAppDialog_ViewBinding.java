/*
 * Binds a RateAppDialog's rating bar, title, message and two buttons from its layout into the
 * dialog's fields. Click handling is left to the dialog itself, which subscribes through RxView.
 * unbind nulls those fields, which the rate handler checks for, and throws if called twice.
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
import com.music.yizuu.ui.widget.ratingbar.MaterialRatingBar;

public class RateAppDialog_ViewBinding implements Unbinder {
  private RateAppDialog target;

  @UiThread
  public RateAppDialog_ViewBinding(RateAppDialog target) {
    // Looks the views up in the decor view, so the layout must already be set; each lookup throws
    // if its id is missing or has the wrong type.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RateAppDialog_ViewBinding(RateAppDialog target, View source) {
    this.target = target;

    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ipuc, "field 'ratingBar'", MaterialRatingBar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.iaxx, "field 'tvTitle'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.iogo, "field 'tvMsg'", TextView.class);
    target.btnRate = Utils.findRequiredViewAsType(source, R.id.ipvj, "field 'btnRate'", Button.class);
    target.btnNotNow = Utils.findRequiredViewAsType(source, R.id.ihgl, "field 'btnNotNow'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RateAppDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ratingBar = null;
    target.tvTitle = null;
    target.tvMsg = null;
    target.btnRate = null;
    target.btnNotNow = null;
  }
}
