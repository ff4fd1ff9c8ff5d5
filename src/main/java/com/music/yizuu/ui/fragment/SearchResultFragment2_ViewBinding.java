/*
 * Binds the search-result fragment's views: the refresh layout, the recycler, the progress and
 * no-data panels, the ad container, the progress text, and a retry button that calls retryClick.
 * Each lookup is required, so a missing id fails while binding instead of leaving a null field.
 * unbind nulls every field and detaches the retry listener, and it can run only once.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;
import com.music.yizuu.ui.widget.BetterRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchResultFragment2_ViewBinding implements Unbinder {
  private SearchResultFragment2 target;

  private View retryView;

  @UiThread
  public SearchResultFragment2_ViewBinding(final SearchResultFragment2 target, View source) {
    this.target = target;

    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.dEtY, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.rcyv = Utils.findRequiredViewAsType(source, R.id.djXZ, "field 'rcyv'", BetterRecyclerView.class);
    target.ly_progress = Utils.findRequiredView(source, R.id.dErR, "field 'ly_progress'");
    View view;
    // The view is looked up once and then cast to Button for the field, while the uncast view is
    // kept in retryView so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.dFHo, "field 'btnRetry' and method 'retryClick'");
    target.btnRetry = Utils.castView(view, R.id.dFHo, "field 'btnRetry'", Button.class);
    retryView = view;
    // The debouncing listener filters rapid repeat clicks, so a double tap triggers retryClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retryClick();
      }
    });
    target.ly_no_data = Utils.findRequiredView(source, R.id.dAmU, "field 'ly_no_data'");
    target.ll_adcontainer = Utils.findRequiredViewAsType(source, R.id.dlDj, "field 'll_adcontainer'", LinearLayout.class);
    target.tv_progress = Utils.findRequiredViewAsType(source, R.id.dCoi, "field 'tv_progress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultFragment2 target = this.target;
    // A second unbind call fails here, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.rcyv = null;
    target.ly_progress = null;
    target.btnRetry = null;
    target.ly_no_data = null;
    target.ll_adcontainer = null;
    target.tv_progress = null;

    // The listener is detached last, after the fields are cleared; the handler captures the
    // fragment, so leaving it attached would keep the fragment reachable from the view.
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
