/*
 * Assigns ShareInstagramDialog's title, message and action TextViews from the dialog window's view
 * tree and nulls them on unbind. No click listener is set here; the dialog subscribes to the
 * action view's clicks itself.
 */
package com.music.yizuu.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class ShareInstagramDialog_ViewBinding implements Unbinder {
  private ShareInstagramDialog target;

  @UiThread
  public ShareInstagramDialog_ViewBinding(ShareInstagramDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareInstagramDialog_ViewBinding(ShareInstagramDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.iljw, "field 'tvTitle'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.iogo, "field 'tvMsg'", TextView.class);
    // tvGoIni must be bound before the dialog's onCreate subscribes to its clicks, or RxView
    // receives a null view.
    target.tvGoIni = Utils.findRequiredViewAsType(source, R.id.ioog, "field 'tvGoIni'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareInstagramDialog target = this.target;
    // A second unbind throws, since the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMsg = null;
    target.tvGoIni = null;
  }
}
