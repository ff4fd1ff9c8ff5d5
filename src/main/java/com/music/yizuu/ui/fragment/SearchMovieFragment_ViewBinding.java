/*
 * Looks up six of SearchMovieFragment's views by id under the source view and assigns them to its
 * fields. It also routes taps on the retry button to retryClick. unbind nulls those fields and
 * detaches the click listener.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds SearchMovieFragment's views from the inflated layout. unbind() may be called only once; a
 * second call throws.
 */
public class SearchMovieFragment_ViewBinding implements Unbinder {
  private SearchMovieFragment target;

  /**
   * Kept separately from target.btnRetry so that unbind can still remove the listener after the
   * fragment's fields are nulled.
   */
  private View retryView;

  @UiThread
  public SearchMovieFragment_ViewBinding(final SearchMovieFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted field description when its id is missing or has
    // the wrong type.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.icly, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.rcyv = Utils.findRequiredViewAsType(source, R.id.ifhh, "field 'rcyv'", RecyclerView.class);
    target.ly_progress = Utils.findRequiredView(source, R.id.iapr, "field 'ly_progress'");
    // A single lookup serves both the btnRetry field and the retryClick handler, so its error
    // message names both.
    view = Utils.findRequiredView(source, R.id.igvp, "field 'btnRetry' and method 'retryClick'");
    target.btnRetry = Utils.castView(view, R.id.igvp, "field 'btnRetry'", Button.class);
    retryView = view;
    // The debouncing listener drops rapid repeat taps, so a burst of taps on retry does not run
    // retryClick several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retryClick();
      }
    });
    target.tv_send_report = Utils.findRequiredViewAsType(source, R.id.igal, "field 'tv_send_report'", TextView.class);
    target.tv_progress = Utils.findRequiredViewAsType(source, R.id.ikbe, "field 'tv_progress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchMovieFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.rcyv = null;
    target.ly_progress = null;
    target.btnRetry = null;
    target.tv_send_report = null;
    target.tv_progress = null;

    // Removing the listener drops the anonymous class's reference to the old target, so the view
    // no longer points back at the fragment.
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
