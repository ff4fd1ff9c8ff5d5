/*
 * ButterKnife binding that looks up the playlist list view by id and stores it in the fragment;
 * unbind clears it and throws if called a second time.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.yizuu.R;
import com.music.yizuu.ui.irecyclerview.IRecyclerView;

public class LocalPlaylistFragment_ViewBinding implements Unbinder {
  private LocalPlaylistFragment target;

  @UiThread
  public LocalPlaylistFragment_ViewBinding(LocalPlaylistFragment target, View source) {
    this.target = target;

    // Throws when the id is missing from the layout or the view is not an IRecyclerView.
    target.mLocalList = Utils.findRequiredViewAsType(source, R.id.inlf, "field 'mLocalList'", IRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalPlaylistFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLocalList = null;
  }
}
