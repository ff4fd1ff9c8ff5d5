/*
 * Connects the dialog's three views to their layout ids and routes clicks on the create row to
 * onCreateListener through a debouncing listener. unbind clears those references and the click
 * listener, and may run only once per binding.
 */
package com.music.yizuu.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;
import com.music.yizuu.ui.irecyclerview.IRecyclerView;

public class AddToPlaylistDialog_ViewBinding implements Unbinder {
  private AddToPlaylistDialog target;

  private View createPlayListView;

  @UiThread
  public AddToPlaylistDialog_ViewBinding(AddToPlaylistDialog target) {
    // Uses the dialog window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddToPlaylistDialog_ViewBinding(final AddToPlaylistDialog target, View source) {
    this.target = target;

    View view;
    // A missing view makes this lookup throw, and the description names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.iexi, "field 'createPlayList' and method 'onCreateListener'");
    target.createPlayList = view;
    createPlayListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onCreateListener();
        }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.inlf, "field 'listView'", IRecyclerView.class);
    target.tvCreateN = Utils.findRequiredViewAsType(source, R.id.icrx, "field 'tvCreateN'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddToPlaylistDialog target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.createPlayList = null;
    target.listView = null;
    target.tvCreateN = null;

    createPlayListView.setOnClickListener(null);
    createPlayListView = null;
  }
}
