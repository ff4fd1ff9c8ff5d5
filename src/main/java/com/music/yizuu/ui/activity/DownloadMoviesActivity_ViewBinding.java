/*
 * Connects the activity's annotated view fields to the views in its layout. The constructor looks
 * up each required view by id in the given source view, which defaults to the window's decor view,
 * and assigns it to the matching activity field. unbind clears those fields and drops the activity
 * reference.
 */
package com.music.yizuu.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class DownloadMoviesActivity_ViewBinding implements Unbinder {
  private DownloadMoviesActivity target;

  @UiThread
  public DownloadMoviesActivity_ViewBinding(DownloadMoviesActivity target) {
    // With no source given, the lookup searches the whole window, so setContentView must have run
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadMoviesActivity_ViewBinding(DownloadMoviesActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field when an id is missing or the
    // view has the wrong type.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iczn, "field 'iv_back'", ImageView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.ihpj, "field 'toolbar_title'", TextView.class);
    target.iv_icon_play = Utils.findRequiredViewAsType(source, R.id.ijqr, "field 'iv_icon_play'", ImageView.class);
    target.rcyv = Utils.findRequiredViewAsType(source, R.id.ifhh, "field 'rcyv'", RecyclerView.class);
    target.btnRetry = Utils.findRequiredViewAsType(source, R.id.igvp, "field 'btnRetry'", Button.class);
    target.tv_used = Utils.findRequiredViewAsType(source, R.id.icpx, "field 'tv_used'", TextView.class);
    target.tv_available = Utils.findRequiredViewAsType(source, R.id.inqo, "field 'tv_available'", TextView.class);
    target.tv_nodata = Utils.findRequiredViewAsType(source, R.id.ibka, "field 'tv_nodata'", TextView.class);
    target.tv_used_title = Utils.findRequiredViewAsType(source, R.id.iowv, "field 'tv_used_title'", TextView.class);
    target.tv_available_title = Utils.findRequiredViewAsType(source, R.id.iejs, "field 'tv_available_title'", TextView.class);
    target.down_progress = Utils.findRequiredViewAsType(source, R.id.iixj, "field 'down_progress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadMoviesActivity target = this.target;
    // A second unbind throws because target is already null; each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.toolbar_title = null;
    target.iv_icon_play = null;
    target.rcyv = null;
    target.btnRetry = null;
    target.tv_used = null;
    target.tv_available = null;
    target.tv_nodata = null;
    target.tv_used_title = null;
    target.tv_available_title = null;
    target.down_progress = null;
  }
}
