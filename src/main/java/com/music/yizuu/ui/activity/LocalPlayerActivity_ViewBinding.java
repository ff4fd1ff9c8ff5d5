/*
 * Wires LocalPlayerActivity's fields to views found under a root view and sends clicks on eight
 * controls to three handlers chosen by view id; unbind may run once and then clears the fields and
 * listeners.
 */
package com.music.yizuu.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;
import com.music.yizuu.ui.widget.LocalDiscView;

/**
 * Binds the local player's views and its three click handlers (controls, back, mode and list).
 */
public class LocalPlayerActivity_ViewBinding implements Unbinder {
  private LocalPlayerActivity target;

  private View[] clickViews;

  @UiThread
  public LocalPlayerActivity_ViewBinding(LocalPlayerActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalPlayerActivity_ViewBinding(final LocalPlayerActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given type, so the layout
    // must hold all nineteen of these views.
    target.framBanner = Utils.findRequiredViewAsType(source, R.id.dgsg, "field 'framBanner'", RelativeLayout.class);
    target.ivPauseView = Utils.findRequiredViewAsType(source, R.id.dDci, "field 'ivPauseView'", ImageView.class);
    target.ivBackblur = Utils.findRequiredViewAsType(source, R.id.dkgL, "field 'ivBackblur'", ImageView.class);
    target.ivPerView = Utils.findRequiredViewAsType(source, R.id.dppI, "field 'ivPerView'", ImageView.class);
    target.ivNextView = Utils.findRequiredViewAsType(source, R.id.dGJB, "field 'ivNextView'", ImageView.class);
    target.discView = Utils.findRequiredViewAsType(source, R.id.dpij, "field 'discView'", LocalDiscView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.dmcD, "field 'tvName'", TextView.class);
    target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.dFoI, "field 'tvCurrent'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.dbQX, "field 'tvTotal'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.dccY, "field 'mSeekBar'", SeekBar.class);
    target.ivPlayType = Utils.findRequiredViewAsType(source, R.id.dBVm, "field 'ivPlayType'", ImageView.class);
    target.ivPlayList = Utils.findRequiredViewAsType(source, R.id.dBUx, "field 'ivPlayList'", ImageView.class);
    target.rlVideoCtn = Utils.findRequiredViewAsType(source, R.id.dcAg, "field 'rlVideoCtn'", RelativeLayout.class);
    target.ivFullScreen = Utils.findRequiredViewAsType(source, R.id.dIkC, "field 'ivFullScreen'", ImageView.class);
    target.rlRootAdCtn = Utils.findRequiredViewAsType(source, R.id.dnTD, "field 'rlRootAdCtn'", RelativeLayout.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.dOWF, "field 'ivClose'", ImageView.class);
    target.llAdCtn = Utils.findRequiredViewAsType(source, R.id.dCLW, "field 'llAdCtn'", LinearLayout.class);
    target.llNativeAdCtn = Utils.findRequiredViewAsType(source, R.id.dOpM, "field 'llNativeAdCtn'", LinearLayout.class);
    target.rl_ad_view = Utils.findRequiredViewAsType(source, R.id.dMoi, "field 'rl_ad_view'", RelativeLayout.class);

    // The ids stay in a local array and their views go into clickViews at the same index, so
    // unbind can reach every listener set here.
    int[] controls = {R.id.dDci, R.id.dGJB, R.id.dppI, R.id.dIkC, R.id.dOWF, R.id.dtOz, R.id.dBVm, R.id.dBUx};
    clickViews = new View[controls.length];
    for (int i = 0; i < controls.length; i++) {
      // Copied into a final local so each listener keeps its own id after the loop moves on.
      final int id = controls[i];
      clickViews[i] = Utils.findRequiredView(source, id, "method 'onClick'");
      // The debouncing listener ignores taps that follow one another too closely, so a quick
      // double tap does not run a handler twice.
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // dtOz goes to onClickBack, dBVm and dBUx to onTypeAndListClick, and the other five ids,
          // those of ivPauseView, ivNextView, ivPerView, ivFullScreen and ivClose, to
          // onControlClick.
          if (id == R.id.dtOz) {
            target.onClickBack(p0);
          } else if (id == R.id.dBVm || id == R.id.dBUx) {
            target.onTypeAndListClick(p0);
          } else {
            target.onControlClick(p0);
          }
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalPlayerActivity target = this.target;
    // A second call throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.framBanner = null;
    target.ivPauseView = null;
    target.ivBackblur = null;
    target.ivPerView = null;
    target.ivNextView = null;
    target.discView = null;
    target.tvName = null;
    target.tvCurrent = null;
    target.tvTotal = null;
    target.mSeekBar = null;
    target.ivPlayType = null;
    target.ivPlayList = null;
    target.rlVideoCtn = null;
    target.ivFullScreen = null;
    target.rlRootAdCtn = null;
    target.ivClose = null;
    target.llAdCtn = null;
    target.llNativeAdCtn = null;
    target.rl_ad_view = null;

    // Listeners are removed so the views no longer reach the activity through them.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
