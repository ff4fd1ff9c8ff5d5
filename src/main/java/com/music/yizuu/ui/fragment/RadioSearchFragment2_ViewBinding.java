/*
 * Connects RadioSearchFragment2's four annotated view fields to views in its inflated layout, and
 * clears them again. ButterKnife.bind in the fragment creates this object; its constructor looks
 * up each id and fails if a view is missing or of another type. unbind nulls every field and can
 * run only once.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class RadioSearchFragment2_ViewBinding implements Unbinder {
  private RadioSearchFragment2 target;

  @UiThread
  public RadioSearchFragment2_ViewBinding(RadioSearchFragment2 target, View source) {
    this.target = target;

    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.ikzv, "field 'mRecyclerview'", RecyclerView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.ijlc, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.mLayoutLoading = Utils.findRequiredViewAsType(source, R.id.ijna, "field 'mLayoutLoading'", RelativeLayout.class);
    target.error = Utils.findRequiredView(source, R.id.ioel, "field 'error'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RadioSearchFragment2 target = this.target;
    // A second unbind throws, because the target reference was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's show methods find null views and skip them.
    target.mRecyclerview = null;
    target.mSwipeLayout = null;
    target.mLayoutLoading = null;
    target.error = null;
  }
}
