/*
 * Connects PlayerMoreDialog to its inflated layout. The constructor looks up each required view by
 * id and assigns it to the dialog's fields. It registers a debouncing click listener on each of
 * the seven menu rows, which forwards taps to onRowClick, and keeps those row views. unbind later
 * uses them to detach the listeners and then clears every dialog field. unbind may run only once
 * per binding.
 */
package com.music.yizuu.ui.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.yizuu.R;

/**
 * Binds the views of PlayerMoreDialog and routes taps on its seven rows to onRowClick.
 */
public class PlayerMoreDialog_ViewBinding implements Unbinder {
  private PlayerMoreDialog target;

  /**
   * Row views are kept only so unbind can remove their click listeners after the dialog's fields
   * are cleared.
   */
  private View llSaveView;

  private View llLrcView;

  private View llAboutView;

  private View llTimerView;

  private View llSaveAndDownloadView;

  private View llDownloadVideoView;

  private View llShareView;

  @UiThread
  public PlayerMoreDialog_ViewBinding(PlayerMoreDialog target) {
    // Searches the dialog window's decor view, so the layout must already be set as the window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayerMoreDialog_ViewBinding(final PlayerMoreDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field if the id is missing from
    // the layout or has the wrong type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.ijie, "field 'tvTitle'", TextView.class);
    target.ivAlbum = Utils.findRequiredViewAsType(source, R.id.ilgw, "field 'ivAlbum'", ImageView.class);
    target.tvLrcText = Utils.findRequiredViewAsType(source, R.id.iijr, "field 'tvLrcText'", TextView.class);
    target.tv_save_text = Utils.findRequiredViewAsType(source, R.id.iosj, "field 'tv_save_text'", TextView.class);
    target.tv_save_and_download_text = Utils.findRequiredViewAsType(source, R.id.ikpv, "field 'tv_save_and_download_text'", TextView.class);
    target.tv_download_video_text = Utils.findRequiredViewAsType(source, R.id.ipon, "field 'tv_download_video_text'", TextView.class);
    target.tv_timer_text = Utils.findRequiredViewAsType(source, R.id.ibqh, "field 'tv_timer_text'", TextView.class);
    target.tv_about_text = Utils.findRequiredViewAsType(source, R.id.ieay, "field 'tv_about_text'", TextView.class);
    target.tv_share_text = Utils.findRequiredViewAsType(source, R.id.ioyz, "field 'tv_share_text'", TextView.class);
    // Rows bound to a field and a click method use the two-step lookup: find the view once, cast
    // it for the field, then attach the listener to that view.
    view = Utils.findRequiredView(source, R.id.icav, "field 'llSave' and method 'onRowClick'");
    target.llSave = Utils.castView(view, R.id.icav, "field 'llSave'", RelativeLayout.class);
    llSaveView = view;
    // DebouncingOnClickListener ignores a second tap that arrives before the first is processed,
    // so a double tap cannot run onRowClick twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRowClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ihlf, "field 'llLrc' and method 'onRowClick'");
    target.llLrc = Utils.castView(view, R.id.ihlf, "field 'llLrc'", RelativeLayout.class);
    llLrcView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRowClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ibsz, "field 'llAbout' and method 'onRowClick'");
    target.llAbout = Utils.castView(view, R.id.ibsz, "field 'llAbout'", RelativeLayout.class);
    llAboutView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRowClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ipeb, "field 'llTimer' and method 'onRowClick'");
    target.llTimer = Utils.castView(view, R.id.ipeb, "field 'llTimer'", RelativeLayout.class);
    llTimerView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRowClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ioci, "field 'll_save_and_download' and method 'onRowClick'");
    target.ll_save_and_download = Utils.castView(view, R.id.ioci, "field 'll_save_and_download'", RelativeLayout.class);
    llSaveAndDownloadView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRowClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iagw, "field 'll_download_video' and method 'onRowClick'");
    target.ll_download_video = Utils.castView(view, R.id.iagw, "field 'll_download_video'", RelativeLayout.class);
    llDownloadVideoView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRowClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.igry, "field 'll_share' and method 'onRowClick'");
    target.ll_share = Utils.castView(view, R.id.igry, "field 'll_share'", RelativeLayout.class);
    llShareView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRowClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerMoreDialog target = this.target;
    // A second call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail instead of touching an already
    // cleared dialog.
    this.target = null;

    // With these fields null, refreshViews in the dialog returns early instead of using detached
    // views.
    target.tvTitle = null;
    target.ivAlbum = null;
    target.tvLrcText = null;
    target.tv_save_text = null;
    target.tv_save_and_download_text = null;
    target.tv_download_video_text = null;
    target.tv_timer_text = null;
    target.tv_about_text = null;
    target.tv_share_text = null;
    target.llSave = null;
    target.llLrc = null;
    target.llAbout = null;
    target.llTimer = null;
    target.ll_save_and_download = null;
    target.ll_download_video = null;
    target.ll_share = null;

    // Removing listeners drops the anonymous listeners' hold on the dialog through target.
    llSaveView.setOnClickListener(null);
    llSaveView = null;
    llLrcView.setOnClickListener(null);
    llLrcView = null;
    llAboutView.setOnClickListener(null);
    llAboutView = null;
    llTimerView.setOnClickListener(null);
    llTimerView = null;
    llSaveAndDownloadView.setOnClickListener(null);
    llSaveAndDownloadView = null;
    llDownloadVideoView.setOnClickListener(null);
    llDownloadVideoView = null;
    llShareView.setOnClickListener(null);
    llShareView = null;
  }
}
