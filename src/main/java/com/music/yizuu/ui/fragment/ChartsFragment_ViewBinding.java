/*
 * ButterKnife binding for ChartsFragment: the constructor looks up the retry button, list, loading
 * view and error view by id in the inflated layout and stores them in the fragment's fields, and
 * unbind sets those fields back to null.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class ChartsFragment_ViewBinding implements Unbinder {
  private ChartsFragment target;

  @UiThread
  public ChartsFragment_ViewBinding(ChartsFragment target, View source) {
    this.target = target;

    target.btn_retry = Utils.findRequiredViewAsType(source, R.id.igvp, "field 'btn_retry'", Button.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.ibwv, "field 'mListView'", RecyclerView.class);
    target.loading = Utils.findRequiredView(source, R.id.iovp, "field 'loading'");
    target.error = Utils.findRequiredView(source, R.id.ioel, "field 'error'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChartsFragment target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_retry = null;
    target.mListView = null;
    target.loading = null;
    target.error = null;
  }
}
