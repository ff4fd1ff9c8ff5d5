/*
 * Sets the full-screen player activity's view fields from views found by resource id under a root
 * view, and clears them again on unbind. The one-argument constructor uses the activity window's
 * decor view as that root and passes it to the two-argument constructor, which does every lookup
 * in one pass. unbind nulls the same fields in the same order. Because it also clears the stored
 * target, a second unbind call fails.
 */
package com.music.yizuu.n.player;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.music.yizuu.R;
import com.music.yizuu.view.videogesture.ShowChangeLayout;
import com.music.yizuu.view.videogesture.VideoGestureRelativeLayout;

public class BackgroundPlayerFullScreenActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled. It is set by the constructor and nulled by unbind, so a null
   * here means the bindings were already released.
   */
  private BackgroundPlayerFullScreenActivity target;

  @UiThread
  public BackgroundPlayerFullScreenActivity_ViewBinding(BackgroundPlayerFullScreenActivity target) {
    // Searches from the window's decor view, so every id below must exist somewhere in the
    // activity's content tree when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BackgroundPlayerFullScreenActivity_ViewBinding(BackgroundPlayerFullScreenActivity target,
      View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class. Butter Knife
    // throws IllegalStateException, naming the field, when the id is missing or the view has
    // another type. A layout change that drops or retypes any of these ids therefore fails here,
    // at bind time, not later in the activity.
    target.rl_playerview_container = Utils.findRequiredViewAsType(source, R.id.ibus, "field 'rl_playerview_container'", RelativeLayout.class);
    target.player_view = Utils.findRequiredViewAsType(source, R.id.igah, "field 'player_view'", PlayerView.class);
    target.rl_control = Utils.findRequiredViewAsType(source, R.id.iljf, "field 'rl_control'", RelativeLayout.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iczn, "field 'iv_back'", ImageView.class);
    target.iv_back2 = Utils.findRequiredViewAsType(source, R.id.ihei, "field 'iv_back2'", ImageView.class);
    target.tv_title2 = Utils.findRequiredViewAsType(source, R.id.ipji, "field 'tv_title2'", TextView.class);
    // Looked up without a type, so the field is held as a plain View and any view class in the
    // layout is accepted.
    target.view_progress_bar = Utils.findRequiredView(source, R.id.ijxk, "field 'view_progress_bar'");
    target.control_progress_bar = Utils.findRequiredViewAsType(source, R.id.iook, "field 'control_progress_bar'", ProgressBar.class);
    target.btn_retry = Utils.findRequiredViewAsType(source, R.id.igvp, "field 'btn_retry'", Button.class);
    target.ly_button = Utils.findRequiredViewAsType(source, R.id.ibig, "field 'ly_button'", LinearLayout.class);
    target.startOrStop = Utils.findRequiredViewAsType(source, R.id.igsn, "field 'startOrStop'", ImageView.class);
    target.progressCurrentTime = Utils.findRequiredViewAsType(source, R.id.ilag, "field 'progressCurrentTime'", TextView.class);
    target.progressSeekBar = Utils.findRequiredViewAsType(source, R.id.iaoc, "field 'progressSeekBar'", SeekBar.class);
    target.end_time = Utils.findRequiredViewAsType(source, R.id.ieos, "field 'end_time'", TextView.class);
    target.iv_screen_da = Utils.findRequiredViewAsType(source, R.id.icsk, "field 'iv_screen_da'", ImageView.class);
    target.ly_VG = Utils.findRequiredViewAsType(source, R.id.ipva, "field 'ly_VG'", VideoGestureRelativeLayout.class);
    target.scl = Utils.findRequiredViewAsType(source, R.id.ibeu, "field 'scl'", ShowChangeLayout.class);
    target.ivScreenLock = Utils.findRequiredViewAsType(source, R.id.ieqy, "field 'ivScreenLock'", ImageView.class);
    target.tv_down = Utils.findRequiredViewAsType(source, R.id.iegf, "field 'tv_down'", ImageView.class);
    target.rl_native_all = Utils.findRequiredViewAsType(source, R.id.ipxh, "field 'rl_native_all'", RelativeLayout.class);
    target.ll_ad_stop_view = Utils.findRequiredViewAsType(source, R.id.iibv, "field 'll_ad_stop_view'", LinearLayout.class);
    target.iv_native_close = Utils.findRequiredViewAsType(source, R.id.iley, "field 'iv_native_close'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BackgroundPlayerFullScreenActivity target = this.target;
    // Calling unbind twice on the same binding throws here, because the first call already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled so the activity keeps no view references after
    // unbinding. A field added to the constructor needs a matching line here.
    target.rl_playerview_container = null;
    target.player_view = null;
    target.rl_control = null;
    target.iv_back = null;
    target.iv_back2 = null;
    target.tv_title2 = null;
    target.view_progress_bar = null;
    target.control_progress_bar = null;
    target.btn_retry = null;
    target.ly_button = null;
    target.startOrStop = null;
    target.progressCurrentTime = null;
    target.progressSeekBar = null;
    target.end_time = null;
    target.iv_screen_da = null;
    target.ly_VG = null;
    target.scl = null;
    target.ivScreenLock = null;
    target.tv_down = null;
    target.rl_native_all = null;
    target.ll_ad_stop_view = null;
    target.iv_native_close = null;
  }
}
