/*
 * Wires PlaylistActivity's fields and click handlers to views in a layout tree. The one-argument
 * constructor uses the activity window's decor view as the root, and each id lookup throws if the
 * view is missing or has the wrong type. Taps on the icon and the retry button pass through
 * debouncing listeners to onViewClicked and retryClick. unbind nulls the fields and detaches both
 * listeners; it works once, and a second call throws IllegalStateException.
 */
package com.music.player.mvc.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PlaylistActivity_ViewBinding implements Unbinder {
  private PlaylistActivity target;

  /**
   * Kept so that unbind can remove the listener after the target's field has been nulled.
   */
  private View imvRightView;

  private View btnRetryView;

  @UiThread
  public PlaylistActivity_ViewBinding(PlaylistActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlaylistActivity_ViewBinding(PlaylistActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iaeg, "field 'imvRight' and method 'onViewClicked'");
    target.imvRight = Utils.castView(view, R.id.iaeg, "field 'imvRight'", ImageView.class);
    imvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rcyv = Utils.findRequiredViewAsType(source, R.id.ifhh, "field 'rcyv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.igvp, "field 'btnRetry' and method 'retryClick'");
    target.btnRetry = Utils.castView(view, R.id.igvp, "field 'btnRetry'", Button.class);
    btnRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryClick();
      }
    });
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.icly, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaylistActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail.
    this.target = null;

    target.imvRight = null;
    target.rcyv = null;
    target.btnRetry = null;
    target.smartRefreshLayout = null;

    imvRightView.setOnClickListener(null);
    imvRightView = null;
    btnRetryView.setOnClickListener(null);
    btnRetryView = null;
  }
}
