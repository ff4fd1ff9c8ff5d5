/*
 * Connects YoutubeFragment's browser-screen fields to views in its layout and forwards taps on the
 * back, forward, home, help and refresh icons to the fragment. The constructor looks up each id
 * once in the source view. For each clickable field it also keeps the found view privately, so
 * unbind can later detach that view's listener. unbind clears all thirteen view fields, then the
 * five listeners, and throws if it is called twice.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;
import com.music.yizuu.ui.widget.MyRemoveButton;

/**
 * Binds YoutubeFragment's browser views from its layout. Five image views are both fields and
 * click targets, and each forwards to its matching onBrowser...Click method.
 */
public class YoutubeFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; while it is non-null, the bindings are live.
   */
  private YoutubeFragment target;

  /**
   * Each of these five fields holds a clickable view so that its listener can be removed in
   * unbind.
   */
  private View browserBackView;

  private View browserForwardView;

  private View browserHelpView;

  private View browserHomeView;

  private View browserRefreshView;

  @UiThread
  public YoutubeFragment_ViewBinding(final YoutubeFragment target, View source) {
    this.target = target;

    // Reused for each clickable view in turn: the view is found, cast into the field, saved and
    // then given a listener.
    View view;
    target.webview = Utils.findRequiredViewAsType(source, R.id.iefv, "field 'webview'", WebView.class);
    // Typed as MyRemoveButton, so the lookup fails if the layout holds a different view class at
    // this id.
    target.iv_download = Utils.findRequiredViewAsType(source, R.id.ipia, "field 'iv_download'", MyRemoveButton.class);
    target.seek_bar = Utils.findRequiredViewAsType(source, R.id.iaoc, "field 'seek_bar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.iozk, "field 'browserBack' and method 'onBrowserBackClick'");
    target.browserBack = Utils.castView(view, R.id.iozk, "field 'browserBack'", ImageView.class);
    browserBackView = view;
    // Debounced like the other icons, so a burst of taps reaches onBrowserBackClick once.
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
    view = Utils.findRequiredView(source, R.id.iqei, "field 'browserHome' and method 'onBrowserHomeClick'");
    target.browserHome = Utils.castView(view, R.id.iqei, "field 'browserHome'", ImageView.class);
    browserHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBrowserHomeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.incr, "field 'browserHelp' and method 'onBrowserHelpClick'");
    target.browserHelp = Utils.castView(view, R.id.incr, "field 'browserHelp'", ImageView.class);
    browserHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBrowserHelpClick();
      }
    });
    // Bound only as a field; unlike the browser icons, it gets no listener here.
    target.btn_retry = Utils.findRequiredViewAsType(source, R.id.igvp, "field 'btn_retry'", Button.class);
    view = Utils.findRequiredView(source, R.id.ihzg, "field 'browserRefresh' and method 'onBrowserRefreshClick'");
    target.browserRefresh = Utils.castView(view, R.id.ihzg, "field 'browserRefresh'", ImageView.class);
    browserRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBrowserRefreshClick();
      }
    });
    // The field type is LinearLayout, so the view at this id must be one.
    target.ly_progress = Utils.findRequiredViewAsType(source, R.id.iapr, "field 'ly_progress'", LinearLayout.class);
    target.fl_full_video = Utils.findRequiredViewAsType(source, R.id.igix, "field 'fl_full_video'", FrameLayout.class);
    target.fl_webview = Utils.findRequiredViewAsType(source, R.id.ippj, "field 'fl_webview'", RelativeLayout.class);
    target.ly_botton_control_view = Utils.findRequiredViewAsType(source, R.id.iepn, "field 'ly_botton_control_view'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YoutubeFragment target = this.target;
    // Checking and nulling target first makes a second unbind fail at once rather than touch
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.iv_download = null;
    target.seek_bar = null;
    target.browserBack = null;
    target.browserForward = null;
    target.browserHome = null;
    target.browserHelp = null;
    target.btn_retry = null;
    target.browserRefresh = null;
    target.ly_progress = null;
    target.fl_full_video = null;
    target.fl_webview = null;
    target.ly_botton_control_view = null;

    // Listeners are removed through the saved views because the matching fragment fields were
    // already nulled above.
    browserBackView.setOnClickListener(null);
    browserBackView = null;
    browserForwardView.setOnClickListener(null);
    browserForwardView = null;
    browserHomeView.setOnClickListener(null);
    browserHomeView = null;
    browserHelpView.setOnClickListener(null);
    browserHelpView = null;
    browserRefreshView.setOnClickListener(null);
    browserRefreshView = null;
  }
}
