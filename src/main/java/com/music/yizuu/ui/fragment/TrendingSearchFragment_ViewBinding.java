/*
 * Binds TrendingSearchFragment's recycler, progress, search and text views from the inflated
 * layout by id, and routes retry button clicks through DebouncingOnClickListener to retryClick.
 * Only the retry view gets a listener, so it is the one view kept in a field for unbind. unbind
 * clears every bound field and that listener, and throws IllegalStateException if called a second
 * time.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class TrendingSearchFragment_ViewBinding implements Unbinder {
  private TrendingSearchFragment target;

  private View retryView;

  @UiThread
  public TrendingSearchFragment_ViewBinding(final TrendingSearchFragment target, View source) {
    this.target = target;

    View view;
    target.rcyv = Utils.findRequiredViewAsType(source, R.id.ifhh, "field 'rcyv'", RecyclerView.class);
    // ly_progress and ly_search are bound as plain Views, without a type cast.
    target.ly_progress = Utils.findRequiredView(source, R.id.iapr, "field 'ly_progress'");
    view = Utils.findRequiredView(source, R.id.igvp, "field 'btnRetry' and method 'retryClick'");
    target.btnRetry = Utils.castView(view, R.id.igvp, "field 'btnRetry'", Button.class);
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retryClick();
      }
    });
    target.ly_search = Utils.findRequiredView(source, R.id.ioap, "field 'ly_search'");
    target.tv_s_title = Utils.findRequiredViewAsType(source, R.id.igwe, "field 'tv_s_title'", TextView.class);
    target.tv_search_text = Utils.findRequiredViewAsType(source, R.id.ijoq, "field 'tv_search_text'", TextView.class);
    target.tv_hot = Utils.findRequiredViewAsType(source, R.id.ifxl, "field 'tv_hot'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrendingSearchFragment target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyv = null;
    target.ly_progress = null;
    target.btnRetry = null;
    target.ly_search = null;
    target.tv_s_title = null;
    target.tv_search_text = null;
    target.tv_hot = null;

    retryView.setOnClickListener(null);
    retryView = null;
  }
}
