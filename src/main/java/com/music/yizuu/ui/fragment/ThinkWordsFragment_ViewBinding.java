/*
 * Butter Knife binding that assigns the suggestion RecyclerView to ThinkWordsFragment.mListView in
 * its constructor and nulls it in unbind; it attaches no click listeners. Clearing target first
 * makes a second unbind throw.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class ThinkWordsFragment_ViewBinding implements Unbinder {
  private ThinkWordsFragment target;

  @UiThread
  public ThinkWordsFragment_ViewBinding(ThinkWordsFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks this view or it is not a RecyclerView.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.iagy, "field 'mListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThinkWordsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
