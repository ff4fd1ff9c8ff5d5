/*
 * Butter Knife binding for InviteRewardFragment. The constructor finds the bound views in the
 * inflated layout and assigns them to the fragment's fields. It attaches debouncing click
 * listeners to the watch-video and invite views, and both pass the clicked view to onViewClicked,
 * which tells them apart by id. unbind nulls every field, detaches both listeners and throws if
 * called a second time.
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

public class InviteRewardFragment_ViewBinding implements Unbinder {
  private InviteRewardFragment target;

  /**
   * This is the same view as the tvWatchVideo field, kept here so unbind can detach its listener.
   */
  private View tvWatchVideoListener;

  private View inviteClickListener;

  @UiThread
  public InviteRewardFragment_ViewBinding(final InviteRewardFragment target, View source) {
    this.target = target;

    View view;
    target.progressLine = Utils.findRequiredViewAsType(source, R.id.ibcn, "field 'progressLine'", ProgressLineView.class);
    target.tvITitle = Utils.findRequiredViewAsType(source, R.id.ibif, "field 'tvITitle'", TextView.class);
    target.tvInvite = Utils.findRequiredViewAsType(source, R.id.icfn, "field 'tvInvite'", TextView.class);
    target.tvAllFull = Utils.findRequiredViewAsType(source, R.id.ious, "field 'tvAllFull'", TextView.class);
    // The view is found once as a plain View and then cast, because it is both a field and a click
    // target; the description string names both uses for the error message if the view is missing.
    view = Utils.findRequiredView(source, R.id.iool, "field 'tvWatchVideo' and method 'onViewClicked'");
    target.tvWatchVideo = Utils.castView(view, R.id.iool, "field 'tvWatchVideo'", TextView.class);
    tvWatchVideoListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.iljw, "field 'tv_title'", TextView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.iali, "field 'swipeRefresh'", SmartRefreshLayout.class);
    target.banner_container = Utils.findRequiredViewAsType(source, R.id.ibfo, "field 'banner_container'", LinearLayout.class);
    // The invite view is not stored in a field on the fragment; it is kept only so its listener
    // can be detached.
    view = Utils.findRequiredView(source, R.id.iplb, "method 'onViewClicked'");
    inviteClickListener = view;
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
    InviteRewardFragment target = this.target;
    // Clearing target before the fields makes a second unbind throw rather than repeat the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressLine = null;
    target.tvITitle = null;
    target.tvInvite = null;
    target.tvAllFull = null;
    target.tvWatchVideo = null;
    target.tv_title = null;
    target.swipeRefresh = null;
    target.banner_container = null;

    // Listeners are removed from both views so they no longer reference the fragment after unbind.
    tvWatchVideoListener.setOnClickListener(null);
    tvWatchVideoListener = null;
    inviteClickListener.setOnClickListener(null);
    inviteClickListener = null;
  }
}
