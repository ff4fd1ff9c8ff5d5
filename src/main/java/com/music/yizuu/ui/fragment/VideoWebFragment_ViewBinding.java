/*
 * Connects VideoWebFragment's WebView field to the required view in its layout and clears it
 * again. Lookup fails if the view is missing or is not a WebView, and a second unbind throws.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class VideoWebFragment_ViewBinding implements Unbinder {
  private VideoWebFragment target;

  @UiThread
  public VideoWebFragment_ViewBinding(VideoWebFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.ignn, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoWebFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With the field null, a later visible hint sets the deferred-load flag instead of loading.
    target.webView = null;
  }
}
