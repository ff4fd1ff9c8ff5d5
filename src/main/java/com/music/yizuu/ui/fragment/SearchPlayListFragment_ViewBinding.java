/*
 * Looks up the four views by id in the inflated root and assigns them to the fragment's fields;
 * unbind clears them again, and a second unbind fails.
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

public class SearchPlayListFragment_ViewBinding implements Unbinder {

  private SearchPlayListFragment target;

  @UiThread
  public SearchPlayListFragment_ViewBinding(SearchPlayListFragment target,
      View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws when the id is missing or the view has another type,
    // naming the field in the message.
    target.mRecyclerview = Utils.findRequiredViewAsType(source,
      R.id.ikzv, "field 'mRecyclerview'", RecyclerView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source,
      R.id.ijlc, "field 'mSwipeLayout'",
        SwipeRefreshLayout.class);
    target.mLayoutLoading = Utils.findRequiredViewAsType(source,
      R.id.ijna, "field 'mLayoutLoading'",
        RelativeLayout.class);
    target.error = Utils.findRequiredView(source,
      R.id.ioel, "field 'error'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchPlayListFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes any later unbind call hit the exception above.
    this.target = null;

    target.mRecyclerview = null;
    target.mSwipeLayout = null;
    target.mLayoutLoading = null;
    target.error = null;
  }
}
