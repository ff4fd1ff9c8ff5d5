/*
 * Connects the fragment's Butter Knife fields to views in the inflated layout and routes clicks on
 * the Add-to and Delete buttons to onClickOperate. The parent binding is set up first and cleared
 * last. unbind drops the field references and click listeners.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class PlaylistSongsFragment_ViewBinding extends PlaylistDetailFragment_ViewBinding {
  private PlaylistSongsFragment target;

  private View viewAddto;

  private View viewDelt;

  @UiThread
  public PlaylistSongsFragment_ViewBinding(final PlaylistSongsFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tv_desc_nodata = Utils.findRequiredViewAsType(source, R.id.icgl, "field 'tv_desc_nodata'", TextView.class);
    target.mEmpty = Utils.findRequiredView(source, R.id.iogz, "field 'mEmpty'");
    target.mBtmView = Utils.findRequiredView(source, R.id.iiba, "field 'mBtmView'");
    // Both buttons share onClickOperate, which tells them apart by view id. The debouncing
    // listener drops repeat taps that arrive too quickly.
    view = Utils.findRequiredView(source, R.id.ipfw, "field 'mAddto' and method 'onClickOperate'");
    target.mAddto = view;
    viewAddto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOperate(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ijkf, "field 'mDelt' and method 'onClickOperate'");
    target.mDelt = view;
    viewDelt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOperate(v);
      }
    });
  }

  @Override
  public void unbind() {
    PlaylistSongsFragment target = this.target;
    // A second unbind call fails fast instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_desc_nodata = null;
    target.mEmpty = null;
    target.mBtmView = null;
    target.mAddto = null;
    target.mDelt = null;

    viewAddto.setOnClickListener(null);
    viewAddto = null;
    viewDelt.setOnClickListener(null);
    viewDelt = null;

    super.unbind();
  }
}
