/*
 * Looks up MoreListActivity's list, retry button, title text and back view in a view tree and
 * stores them on the activity's fields, then clears those fields on unbind; a missing required
 * view makes binding fail.
 */
package com.music.yizuu.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class MoreListActivity_ViewBinding implements Unbinder {
  private MoreListActivity target;

  @UiThread
  public MoreListActivity_ViewBinding(MoreListActivity target) {
    // With no root given, the views are searched for in the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreListActivity_ViewBinding(MoreListActivity target, View source) {
    this.target = target;

    target.rcyv = Utils.findRequiredViewAsType(source, R.id.djXZ, "field 'rcyv'", RecyclerView.class);
    target.btnRetry = Utils.findRequiredViewAsType(source, R.id.dFHo, "field 'btnRetry'", Button.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.dhFL, "field 'tv_title'", TextView.class);
    target.iv_back = Utils.findRequiredView(source, R.id.dfbZ, "field 'iv_back'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreListActivity target = this.target;
    // Unbinding works once: the target is dropped afterwards, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyv = null;
    target.btnRetry = null;
    target.tv_title = null;
    target.iv_back = null;
  }
}
