/*
 * Connects a MovieDetailActivity to its layout through ButterKnife. The constructor looks up each
 * required view by id, casts it and stores it in the activity's fields. It also attaches debounced
 * click listeners that forward to the activity's browser back, forward and refresh handlers. The
 * three clickable views are also kept in this object's own fields so unbind can detach their
 * listeners. unbind is meant to run once after construction; it nulls the activity's view fields,
 * removes the listeners and drops the activity reference.
 */
package com.music.yizuu.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;
import com.music.yizuu.view.NestedScrollWebView;

public class MovieDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here marks the bindings as already cleared.
   */
  private MovieDetailActivity target;

  private View browserBackView;

  private View browserForwardView;

  /**
   * The refresh view has no field on the activity, so this is the only reference that lets unbind
   * remove its listener.
   */
  private View browserRefreshView;

  @UiThread
  public MovieDetailActivity_ViewBinding(MovieDetailActivity target) {
    // Searches from the window's decor view, so every bound id must exist somewhere in the
    // activity's inflated window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MovieDetailActivity_ViewBinding(final MovieDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is missing or the view is not of the given
    // class; the quoted text names the field in that error.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iczn, "field 'iv_back'", ImageView.class);
    target.iv_icon_play = Utils.findRequiredViewAsType(source, R.id.ijqr, "field 'iv_icon_play'", ImageView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.ihpj, "field 'toolbar_title'", TextView.class);
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.ijyq, "field 'tv_description'", TextView.class);
    target.tv_gennes = Utils.findRequiredViewAsType(source, R.id.ijxg, "field 'tv_gennes'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.iflk, "field 'tv_date'", TextView.class);
    target.tv_offiicial_trailer = Utils.findRequiredViewAsType(source, R.id.iejz, "field 'tv_offiicial_trailer'", TextView.class);
    target.tv_subscribe = Utils.findRequiredViewAsType(source, R.id.ibov, "field 'tv_subscribe'", TextView.class);
    target.rl_rec = Utils.findRequiredViewAsType(source, R.id.ilpi, "field 'rl_rec'", RecyclerView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.iefv, "field 'webview'", NestedScrollWebView.class);
    target.iv_sub = Utils.findRequiredViewAsType(source, R.id.ibac, "field 'iv_sub'", ImageView.class);
    // Looked up once as a plain View so the same instance can be cast into the field and also
    // receive the click listener.
    view = Utils.findRequiredView(source, R.id.iozk, "field 'browserBack' and method 'onBrowserBackClick'");
    target.browserBack = Utils.castView(view, R.id.iozk, "field 'browserBack'", ImageView.class);
    browserBackView = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the main
    // thread, so a burst of taps leads to one onBrowserBackClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBrowserBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ibqa, "field 'browserForward' and method 'onBrowserForwardClick'");
    target.browserForward = Utils.castView(view, R.id.ibqa, "field 'browserForward'", ImageView.class);
    browserForwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBrowserForwardClick();
      }
    });
    // The refresh control is bound only for its click; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.ihzg, "method 'onBrowserRefreshClick'");
    browserRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBrowserRefreshClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MovieDetailActivity target = this.target;
    // A second unbind fails here instead of dereferencing listener views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so the guard above fires on any later call.
    this.target = null;

    target.iv_back = null;
    target.iv_icon_play = null;
    target.toolbar_title = null;
    target.tv_description = null;
    target.tv_gennes = null;
    target.tv_date = null;
    target.tv_offiicial_trailer = null;
    target.tv_subscribe = null;
    target.rl_rec = null;
    target.webview = null;
    target.iv_sub = null;
    target.browserBack = null;
    target.browserForward = null;

    // Removing each listener drops the anonymous class that captures target, so these views no
    // longer keep the activity reachable.
    browserBackView.setOnClickListener(null);
    browserBackView = null;
    browserForwardView.setOnClickListener(null);
    browserForwardView = null;
    browserRefreshView.setOnClickListener(null);
    browserRefreshView = null;
  }
}
