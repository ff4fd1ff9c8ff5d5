/*
 * Connects AdFreeFragment's annotated fields to views in an inflated layout and sends clicks on
 * six of those views to onViewClicked. The constructor looks up every view and keeps the clickable
 * ones in its own fields. unbind later clears the fragment's fields and detaches those listeners,
 * and it may succeed only once per binding.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;
import com.music.yizuu.ui.widget.ProgressLineView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AdFreeFragment_ViewBinding implements Unbinder {
  private AdFreeFragment target;

  /**
   * References to the six clickable views, kept only so unbind can remove their listeners after
   * the fragment's fields are cleared.
   */
  private View watchVideoView;

  private View monthView;

  private View monthView2;

  private View yearView;

  private View restoreView;

  private View inviteView;

  @UiThread
  public AdFreeFragment_ViewBinding(final AdFreeFragment target, View source) {
    this.target = target;

    target.progressLine = Utils.findRequiredViewAsType(source, R.id.dEaw, "field 'progressLine'", ProgressLineView.class);
    target.tvITitle = Utils.findRequiredViewAsType(source, R.id.dIhd, "field 'tvITitle'", TextView.class);
    target.tvInvite = Utils.findRequiredViewAsType(source, R.id.dAhq, "field 'tvInvite'", TextView.class);
    target.tvAllFull = Utils.findRequiredViewAsType(source, R.id.dHKZ, "field 'tvAllFull'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.dpvy, "field 'tvWatchVideo' and method 'onViewClicked'");
    target.tvWatchVideo = Utils.castView(view, R.id.dpvy, "field 'tvWatchVideo'", TextView.class);
    watchVideoView = view;
    // Butterknife's debouncing listener drops a click arriving before the previous one has been
    // handled, and this holds across all such listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.dhFL, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dhIo, "field 'ly_month' and method 'onViewClicked'");
    target.ly_month = Utils.castView(view, R.id.dhIo, "field 'ly_month'", LinearLayout.class);
    monthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dkfF, "field 'ly_month2' and method 'onViewClicked'");
    target.ly_month2 = Utils.castView(view, R.id.dkfF, "field 'ly_month2'", LinearLayout.class);
    monthView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dfUr, "field 'ly_year' and method 'onViewClicked'");
    target.ly_year = Utils.castView(view, R.id.dfUr, "field 'ly_year'", LinearLayout.class);
    yearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dFTL, "field 'ly_restore' and method 'onViewClicked'");
    target.ly_restore = Utils.castView(view, R.id.dFTL, "field 'ly_restore'", LinearLayout.class);
    restoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.dmGk, "field 'swipeRefresh'", SmartRefreshLayout.class);
    target.banner_container = Utils.findRequiredViewAsType(source, R.id.dEba, "field 'banner_container'", LinearLayout.class);
    target.tv_month_m = Utils.findRequiredViewAsType(source, R.id.dNgy, "field 'tv_month_m'", TextView.class);
    target.tv_month_m2 = Utils.findRequiredViewAsType(source, R.id.ddIG, "field 'tv_month_m2'", TextView.class);
    target.tv_year_m = Utils.findRequiredViewAsType(source, R.id.dkyl, "field 'tv_year_m'", TextView.class);
    target.tv_month_s2 = Utils.findRequiredViewAsType(source, R.id.dLwN, "field 'tv_month_s2'", TextView.class);
    target.tv_month_s = Utils.findRequiredViewAsType(source, R.id.dNhV, "field 'tv_month_s'", TextView.class);
    target.tv_year_s = Utils.findRequiredViewAsType(source, R.id.dkWx, "field 'tv_year_s'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dHVX, "field 'rl_invite' and method 'onViewClicked'");
    // rl_invite is declared as a plain View, so it is assigned without a cast.
    target.rl_invite = view;
    inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdFreeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressLine = null;
    target.tvITitle = null;
    target.tvInvite = null;
    target.tvAllFull = null;
    target.tvWatchVideo = null;
    target.tv_title = null;
    target.ly_month = null;
    target.ly_month2 = null;
    target.ly_year = null;
    target.ly_restore = null;
    target.swipeRefresh = null;
    target.banner_container = null;
    target.tv_month_m = null;
    target.tv_month_m2 = null;
    target.tv_year_m = null;
    target.tv_month_s2 = null;
    target.tv_month_s = null;
    target.tv_year_s = null;
    target.rl_invite = null;

    watchVideoView.setOnClickListener(null);
    watchVideoView = null;
    monthView.setOnClickListener(null);
    monthView = null;
    monthView2.setOnClickListener(null);
    monthView2 = null;
    yearView.setOnClickListener(null);
    yearView = null;
    restoreView.setOnClickListener(null);
    restoreView = null;
    inviteView.setOnClickListener(null);
    inviteView = null;
  }
}
