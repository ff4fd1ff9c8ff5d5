/*
 * Butter Knife binding for LocalScanActivity: it looks up the title TextView and the Toolbar by id
 * and writes them into the activity's fields, and unbind clears them.
 */
package com.music.yizuu.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class LocalScanActivity_ViewBinding implements Unbinder {
  private LocalScanActivity target;

  @UiThread
  public LocalScanActivity_ViewBinding(LocalScanActivity target) {
    // With no explicit root view, lookups run against the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalScanActivity_ViewBinding(LocalScanActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.ihpj, "field 'tv_title'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.iboc, "field 'toolbar'", Toolbar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    LocalScanActivity target = this.target;
    // unbind works only once. A second call throws because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.toolbar = null;
  }
}
