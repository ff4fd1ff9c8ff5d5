/*
 * Binds five views of a FavoriteFragmentHost to its fields when constructed and clears them again
 * in unbind. The one-argument constructor searches the activity window's decor view, and the
 * two-argument one searches any given root view. Every lookup uses ButterKnife's required-view
 * helpers, which throw when no view with the id exists.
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
import com.music.yizuu.ui.widget.ClearEditText;

/**
 * Binding class for FavoriteFragmentHost.
 */
public class FavoriteFragmentHost_ViewBinding implements Unbinder {
  private FavoriteFragmentHost target;

  @UiThread
  public FavoriteFragmentHost_ViewBinding(FavoriteFragmentHost target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FavoriteFragmentHost_ViewBinding(FavoriteFragmentHost target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.dEhR, "field 'toolbar'", Toolbar.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.dkOU, "field 'et_search'", ClearEditText.class);
    // Bound with findRequiredView rather than the typed variant, so no class check is made on this
    // view.
    target.iv_search_downdoad = Utils.findRequiredView(source, R.id.dBiX, "field 'iv_search_downdoad'");
    target.tv_search_context = Utils.findRequiredViewAsType(source, R.id.dhTL, "field 'tv_search_context'", TextView.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.diWn, "field 'tv_cancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteFragmentHost target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind call reaches this
    // check and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.toolbar = null;
    target.et_search = null;
    target.iv_search_downdoad = null;
    target.tv_search_context = null;
    target.tv_cancel = null;
  }
}
