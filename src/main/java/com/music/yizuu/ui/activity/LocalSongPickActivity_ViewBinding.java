/*
 * Wires LocalSongPickActivity's annotated fields and click handler to views found under a root
 * view, and undoes that in unbind. The one-argument constructor uses the window's decor view as
 * the root. The save view and the right-hand text both send clicks to onClickListener through
 * debouncing listeners. Those two views are also kept here so unbind can detach their listeners
 * after clearing the activity's fields.
 */
package com.music.yizuu.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class LocalSongPickActivity_ViewBinding implements Unbinder {
  private LocalSongPickActivity target;

  private View savePlayListView;

  private View rightTextView;

  @UiThread
  public LocalSongPickActivity_ViewBinding(LocalSongPickActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalSongPickActivity_ViewBinding(final LocalSongPickActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found, and names the field and method in the
    // message.
    view = Utils.findRequiredView(source, R.id.dOQi, "field 'savePlayList' and method 'onClickListener'");
    target.savePlayList = view;
    savePlayListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.daoI, "field 'listView'", RecyclerView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.dlqc, "field 'checkBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.dfSM, "field 'tvRightText' and method 'onClickListener'");
    // castView fails if the view found is not a TextView, so a layout change of type surfaces at
    // bind time.
    target.tvRightText = Utils.castView(view, R.id.dfSM, "field 'tvRightText'", TextView.class);
    rightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    target.tv_add_list = Utils.findRequiredViewAsType(source, R.id.dbPU, "field 'tv_add_list'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalSongPickActivity target = this.target;
    // A second unbind throws instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.savePlayList = null;
    target.listView = null;
    target.checkBox = null;
    target.tvRightText = null;
    target.tv_add_list = null;

    // Detaching the listeners stops these views from calling back into the activity after it has
    // been unbound.
    savePlayListView.setOnClickListener(null);
    savePlayListView = null;
    rightTextView.setOnClickListener(null);
    rightTextView = null;
  }
}
