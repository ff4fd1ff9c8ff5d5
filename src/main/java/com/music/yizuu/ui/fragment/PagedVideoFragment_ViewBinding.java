/*
 * ButterKnife binding that looks up the video list by id and stores it in the fragment's listView
 * field. unbind clears the field, and a second unbind throws because the target is already null.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.yizuu.R;
import com.music.yizuu.ui.irecyclerview.IRecyclerView;

public class PagedVideoFragment_ViewBinding implements Unbinder {
  private PagedVideoFragment target;

  @UiThread
  public PagedVideoFragment_ViewBinding(PagedVideoFragment target, View source) {
    this.target = target;

    // Throws when the id is missing from the layout or the view is not an IRecyclerView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.inag, "field 'listView'", IRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PagedVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
