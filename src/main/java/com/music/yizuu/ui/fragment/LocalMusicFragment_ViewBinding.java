/*
 * Connects the local-music fragment to its layout. The constructor finds each required view by id,
 * stores it in the fragment's fields, and sends clicks on four views to onRescan through debounced
 * listeners. unbind reverses this by nulling the fields and detaching those listeners, and it may
 * run only once.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;
import com.music.yizuu.ui.irecyclerview.IRecyclerView;

public class LocalMusicFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment. It becomes null once unbind has run, and the repeat check in unbind tests
   * exactly that.
   */
  private LocalMusicFragment target;

  /**
   * Clickable views are held here so unbind can detach their listeners later.
   */
  private View llPlayallView;

  private View tvGetPermissionView;

  private View changeModeView;

  private View rescanView;

  @UiThread
  public LocalMusicFragment_ViewBinding(final LocalMusicFragment target, View source) {
    this.target = target;

    View view;
    target.listDevice = Utils.findRequiredViewAsType(source, R.id.ipqy, "field 'listDevice'", IRecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.ikhl, "field 'tvEmpty'", TextView.class);
    target.tvSongnum = Utils.findRequiredViewAsType(source, R.id.iogl, "field 'tvSongnum'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.iljw, "field 'tv_title'", TextView.class);
    // The view is found first and cast after, so the same reference serves as both the field and
    // the click source.
    view = Utils.findRequiredView(source, R.id.ieez, "field 'llPlayall' and method 'onRescan'");
    target.llPlayall = Utils.castView(view, R.id.ieez, "field 'llPlayall'", LinearLayout.class);
    llPlayallView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession. All four listeners
    // call the same onRescan, which receives the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRescan(v);
      }
    });
    target.rlSetting = Utils.findRequiredViewAsType(source, R.id.iqcv, "field 'rlSetting'", RelativeLayout.class);
    target.tv_play_all = Utils.findRequiredViewAsType(source, R.id.ijzv, "field 'tv_play_all'", TextView.class);
    target.rlGetPer = Utils.findRequiredViewAsType(source, R.id.ijfs, "field 'rlGetPer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ilan, "field 'tvGetPermission' and method 'onRescan'");
    target.tvGetPermission = Utils.castView(view, R.id.ilan, "field 'tvGetPermission'", TextView.class);
    tvGetPermissionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRescan(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.infu, "field 'iv_change_mode' and method 'onRescan'");
    target.iv_change_mode = Utils.castView(view, R.id.infu, "field 'iv_change_mode'", ImageView.class);
    changeModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRescan(v);
      }
    });
    // This view gets only a click handler and no fragment field.
    view = Utils.findRequiredView(source, R.id.ifhb, "method 'onRescan'");
    rescanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRescan(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalMusicFragment target = this.target;
    // A second unbind throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listDevice = null;
    target.tvEmpty = null;
    target.tvSongnum = null;
    target.tv_title = null;
    target.llPlayall = null;
    target.rlSetting = null;
    target.tv_play_all = null;
    target.rlGetPer = null;
    target.tvGetPermission = null;
    target.iv_change_mode = null;

    llPlayallView.setOnClickListener(null);
    llPlayallView = null;
    tvGetPermissionView.setOnClickListener(null);
    tvGetPermissionView = null;
    changeModeView.setOnClickListener(null);
    changeModeView = null;
    rescanView.setOnClickListener(null);
    rescanView = null;
  }
}
