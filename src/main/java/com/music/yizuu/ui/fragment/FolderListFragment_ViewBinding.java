/*
 * Sets FolderListFragment.listView to the RecyclerView with id iguc under the given root view, and
 * nulls it again on unbind.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class FolderListFragment_ViewBinding implements Unbinder {
  private FolderListFragment target;

  @UiThread
  public FolderListFragment_ViewBinding(FolderListFragment target, View source) {
    this.target = target;

    // Throws with a message naming the field if id iguc is missing or is not a RecyclerView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.iguc, "field 'listView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FolderListFragment target = this.target;
    // this.target is cleared before the field, so a second unbind call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
