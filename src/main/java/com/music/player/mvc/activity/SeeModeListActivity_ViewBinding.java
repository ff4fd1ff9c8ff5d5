/*
 * Binds SeeModeListActivity's annotated fields to views found under a root view, which defaults to
 * the window's decor view. Clicks on the right icon and the retry button go through debouncing
 * listeners to onViewClicked and retryClick. unbind clears the fields and the listeners, and may
 * run only once per binding.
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

public class SeeModeListActivity_ViewBinding implements Unbinder {
  private SeeModeListActivity target;

  private View imvRightView;

  private View btnRetryView;

  @UiThread
  public SeeModeListActivity_ViewBinding(SeeModeListActivity target) {
    // Uses the decor view as root so that every view in the activity's layout can be found by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeeModeListActivity_ViewBinding(final SeeModeListActivity target, View source) {
    this.target = target;

    View view;
    // The view is kept in a field so that unbind can remove its listener later.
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
    SeeModeListActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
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
