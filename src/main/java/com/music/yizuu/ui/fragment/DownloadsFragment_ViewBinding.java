/*
 * Connects the fragment's annotated view fields to the inflated layout and later releases them.
 * The constructor looks up each id in source and casts the view to the field's type; Butter
 * Knife's findRequiredViewAsType throws when a required view is missing, naming the quoted field
 * in its message. unbind clears the target reference first and then sets every bound field to
 * null.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class DownloadsFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind. A second unbind therefore sees null and throws.
   */
  private DownloadsFragment target;

  @UiThread
  public DownloadsFragment_ViewBinding(DownloadsFragment target, View source) {
    this.target = target;

    target.recycleview = Utils.findRequiredViewAsType(source, R.id.ifhh, "field 'recycleview'", RecyclerView.class);
    target.ll_add_to = Utils.findRequiredViewAsType(source, R.id.ierp, "field 'll_add_to'", LinearLayout.class);
    target.ll_delete = Utils.findRequiredViewAsType(source, R.id.ikwl, "field 'll_delete'", LinearLayout.class);
    target.tv_title_tip = Utils.findRequiredViewAsType(source, R.id.iljp, "field 'tv_title_tip'", TextView.class);
    target.tv_select_num = Utils.findRequiredViewAsType(source, R.id.ijnq, "field 'tv_select_num'", TextView.class);
    target.ll_select_all = Utils.findRequiredViewAsType(source, R.id.ijen, "field 'll_select_all'", LinearLayout.class);
    target.tv_select_tip = Utils.findRequiredViewAsType(source, R.id.iikc, "field 'tv_select_tip'", TextView.class);
    target.tv_delete = Utils.findRequiredViewAsType(source, R.id.igha, "field 'tv_delete'", TextView.class);
    target.tv_download = Utils.findRequiredViewAsType(source, R.id.ignl, "field 'tv_download'", TextView.class);
    target.iv_check_all = Utils.findRequiredViewAsType(source, R.id.ihki, "field 'iv_check_all'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call cannot unbind the same fragment again.
    this.target = null;

    // Setting each view field to null stops the fragment from holding on to views of a layout that
    // is no longer used.
    target.recycleview = null;
    target.ll_add_to = null;
    target.ll_delete = null;
    target.tv_title_tip = null;
    target.tv_select_num = null;
    target.ll_select_all = null;
    target.tv_select_tip = null;
    target.tv_delete = null;
    target.tv_download = null;
    target.iv_check_all = null;
  }
}
