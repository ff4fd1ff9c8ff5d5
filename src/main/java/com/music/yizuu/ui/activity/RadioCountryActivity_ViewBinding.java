/*
 * Binds RadioCountryActivity's five @BindView fields to views found by id under the given root,
 * and clears them in unbind. No listeners are attached here; the activity sets its own in
 * initViews. unbind may run only once and throws on a second call.
 */
package com.music.yizuu.ui.activity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.yizuu.R;
import com.music.yizuu.ui.widget.ClearEditText;

public class RadioCountryActivity_ViewBinding implements Unbinder {
  private RadioCountryActivity target;

  @UiThread
  public RadioCountryActivity_ViewBinding(RadioCountryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RadioCountryActivity_ViewBinding(RadioCountryActivity target, View source) {
    this.target = target;

    target.rcyv = Utils.findRequiredViewAsType(source, R.id.ifhh, "field 'rcyv'", RecyclerView.class);
    target.btnRetry = Utils.findRequiredViewAsType(source, R.id.igvp, "field 'btnRetry'", Button.class);
    // iv_back and ly_search are declared as plain View, so no cast check is made for them.
    target.iv_back = Utils.findRequiredView(source, R.id.iczn, "field 'iv_back'");
    target.ly_search = Utils.findRequiredView(source, R.id.ioap, "field 'ly_search'");
    target.et_search = Utils.findRequiredViewAsType(source, R.id.ihyf, "field 'et_search'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RadioCountryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind reach the exception above.
    this.target = null;

    target.rcyv = null;
    target.btnRetry = null;
    target.iv_back = null;
    target.ly_search = null;
    target.et_search = null;
  }
}
