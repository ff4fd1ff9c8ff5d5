/*
 * Looks up the fragment's four views by id, casts them to their field types and wires the retry
 * button to retryClick through a debouncing listener. unbind clears those fields and the listener,
 * and a second unbind throws.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CountryRadioFragment_ViewBinding implements Unbinder {
  private CountryRadioFragment target;

  /**
   * Kept so unbind can still detach the click listener after target.btnRetry is nulled.
   */
  private View btnRetryView;

  @UiThread
  public CountryRadioFragment_ViewBinding(final CountryRadioFragment target, View source) {
    this.target = target;

    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.icly, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.rcyv = Utils.findRequiredViewAsType(source, R.id.ifhh, "field 'rcyv'", RecyclerView.class);
    target.ly_progress = Utils.findRequiredView(source, R.id.iapr, "field 'ly_progress'");
    View view;
    view = Utils.findRequiredView(source, R.id.igvp, "field 'btnRetry' and method 'retryClick'");
    target.btnRetry = Utils.castView(view, R.id.igvp, "field 'btnRetry'", Button.class);
    btnRetryView = view;
    // DebouncingOnClickListener drops clicks that follow too closely, so a double tap does not
    // start two loads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CountryRadioFragment target = this.target;
    // Clearing target first makes a repeated unbind fail at once instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.rcyv = null;
    target.ly_progress = null;
    target.btnRetry = null;

    btnRetryView.setOnClickListener(null);
    btnRetryView = null;
  }
}
