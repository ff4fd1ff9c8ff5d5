/*
 * Binds the recommended-playlist fragment's recycler view from the inflated layout and clears that
 * reference on unbind.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.yizuu.R;
import com.music.yizuu.ui.irecyclerview.IRecyclerView;

public class RecommendPlaylistFragment_ViewBinding implements Unbinder {
  private RecommendPlaylistFragment target;

  @UiThread
  public RecommendPlaylistFragment_ViewBinding(RecommendPlaylistFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.dhnY, "field 'listView'", IRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendPlaylistFragment target = this.target;
    // Unbinding is allowed once only; a second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the reference lets the destroyed view hierarchy be released even while the fragment
    // object lives on.
    target.listView = null;
  }
}
