/*
 * Binds the ExpandableListView with id ioak from the given root view into the fragment's listView
 * field, and ButterKnife throws if that view is missing or of another type. unbind clears the
 * field and throws when called a second time.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class DownloadListFragment2_ViewBinding implements Unbinder {
  private DownloadListFragment2 target;

  @UiThread
  public DownloadListFragment2_ViewBinding(DownloadListFragment2 target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.ioak, "field 'listView'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadListFragment2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}
