/*
 * Binds the views of MovieListFragment: the constructor looks up each required view by id in the
 * given root, casts it to the field's type, assigns it to the fragment and sends retry-button
 * clicks to retryClick through a debouncing listener. unbind sets the same fields to null and
 * detaches the click listener; the filter panels and their lists are not bound here, since
 * initViews finds them in its own inflated views.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Provides unbinding for {@link MovieListFragment}
 */
public class MovieListFragment_ViewBinding implements Unbinder {
  private MovieListFragment target;

  /**
   * Kept so unbind can detach the click listener after the fragment's field has been cleared.
   */
  private View retryButtonView;

  @UiThread
  public MovieListFragment_ViewBinding(final MovieListFragment target, View source) {
    this.target = target;

    target.ll_filter = Utils.findRequiredViewAsType(source, R.id.iosx, "field 'll_filter'", RelativeLayout.class);
    target.tv_filter = Utils.findRequiredViewAsType(source, R.id.iewj, "field 'tv_filter'", TextView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.icly, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.rcyv = Utils.findRequiredViewAsType(source, R.id.ifhh, "", RecyclerView.class);
    target.ly_progress = Utils.findRequiredView(source, R.id.iapr, "field 'ly_progress'");
    View view = Utils.findRequiredView(source, R.id.igvp, "field 'btnRetry' and method 'retryClick'");
    target.btnRetry = Utils.castView(view, R.id.igvp, "field 'btnRetry'", Button.class);
    retryButtonView = view;
    // DebouncingOnClickListener passes clicks to doClick, which calls the fragment's retryClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryClick();
      }
    });
    target.ly_no_data = Utils.findRequiredView(source, R.id.icov, "field 'ly_no_data'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MovieListFragment target = this.target;
    // Clearing target makes a second unbind throw rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_filter = null;
    target.tv_filter = null;
    target.smartRefreshLayout = null;
    target.rcyv = null;
    target.ly_progress = null;
    target.btnRetry = null;
    target.ly_no_data = null;

    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
  }
}
