/*
 * Assigns PlayerHostActivity's four view fields from the views with matching ids under a root
 * view, which defaults to the activity window's decor view, and clears them in unbind. Every
 * lookup is required and typed, so a missing id or a view of another class stops binding with an
 * exception instead of leaving a field null.
 */
package com.music.yizuu.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class PlayerHostActivity_ViewBinding implements Unbinder {
  private PlayerHostActivity target;

  @UiThread
  public PlayerHostActivity_ViewBinding(PlayerHostActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayerHostActivity_ViewBinding(PlayerHostActivity target, View source) {
    this.target = target;

    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iczn, "field 'iv_back'", ImageView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.ihpj, "field 'toolbar_title'", TextView.class);
    target.iv_icon_play = Utils.findRequiredViewAsType(source, R.id.ijqr, "field 'iv_icon_play'", ImageView.class);
    // The container must be a LinearLayout, matching what onResume hands to AdManager.
    target.banner_container = Utils.findRequiredViewAsType(source, R.id.ibfo, "field 'banner_container'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerHostActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.toolbar_title = null;
    target.iv_icon_play = null;
    target.banner_container = null;
  }
}
