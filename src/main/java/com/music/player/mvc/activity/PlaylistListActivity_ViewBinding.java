/*
 * Connects PlaylistListActivity's annotated fields and click handlers to its views, and undoes
 * that on unbind. The constructor looks up each required view by id, failing if a view is missing
 * or has the wrong type, and attaches debouncing click listeners that call onViewClicked and
 * retryClick. unbind clears the target's fields and both listeners, and can succeed only once.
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

public class PlaylistListActivity_ViewBinding implements Unbinder {
  private PlaylistListActivity target;

  /**
   * Kept so that unbind can detach the click listeners.
   */
  private View imvRightView;

  private View btnRetryView;

  @UiThread
  public PlaylistListActivity_ViewBinding(PlaylistListActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlaylistListActivity_ViewBinding(final PlaylistListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iaeg, "field 'imvRight' and method 'onViewClicked'");
    target.imvRight = Utils.castView(view, R.id.iaeg, "field 'imvRight'", ImageView.class);
    imvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.rcyv = Utils.findRequiredViewAsType(source, R.id.ifhh, "field 'rcyv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.igvp, "field 'btnRetry' and method 'retryClick'");
    target.btnRetry = Utils.castView(view, R.id.igvp, "field 'btnRetry'", Button.class);
    btnRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retryClick();
      }
    });
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.icly, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaylistListActivity target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
