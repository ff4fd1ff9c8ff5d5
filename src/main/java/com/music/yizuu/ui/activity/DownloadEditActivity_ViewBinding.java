/*
 * Finds DownloadEditActivity's views by id under a root view, stores them in its fields, and
 * routes clicks on the add-to and delete views to its onClickListener through debouncing
 * listeners; unbind undoes all of this and can run only once.
 */
package com.music.yizuu.ui.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class DownloadEditActivity_ViewBinding implements Unbinder {
  private DownloadEditActivity target;

  private View addToView;

  private View deleteView;

  @UiThread
  public DownloadEditActivity_ViewBinding(DownloadEditActivity target) {
    // Uses the window's decor view as root, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadEditActivity_ViewBinding(final DownloadEditActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, quoting this description in the message.
    view = Utils.findRequiredView(source, R.id.ipfw, "field 'addTo' and method 'onClickListener'");
    target.addTo = view;
    addToView = view;
    // DebouncingOnClickListener drops clicks that follow too closely on an earlier one, so a quick
    // double tap calls onClickListener once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ijkf, "field 'delete' and method 'onClickListener'");
    target.delete = view;
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    target.tv_delete = Utils.findRequiredViewAsType(source, R.id.igha, "field 'tv_delete'", TextView.class);
    target.tv_addto = Utils.findRequiredViewAsType(source, R.id.ijkl, "field 'tv_addto'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.ioak, "field 'listView'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadEditActivity target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addTo = null;
    target.delete = null;
    target.tv_delete = null;
    target.tv_addto = null;
    target.listView = null;

    // The clickable views are kept in their own fields so their listeners can still be cleared
    // after the activity's fields are nulled above.
    addToView.setOnClickListener(null);
    addToView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
