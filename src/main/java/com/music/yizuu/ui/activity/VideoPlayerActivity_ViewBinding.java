/*
 * Connects the main video player activity's 33 view fields to the views of one tree and
 * disconnects them on unbind. Every lookup is required and type-checked: an id that is absent, or
 * a view of an unexpected class, throws while the binding is being built. No click listeners are
 * attached here. unbind works only once and leaves each field null.
 */
package com.music.yizuu.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.music.yizuu.ui.widget.MyTypeTextView;
import com.music.yizuu.view.videogesture.ShowChangeLayout;
import com.music.yizuu.view.videogesture.VideoGestureRelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.yizuu.R;

/**
 * Binds VideoPlayerActivity's view fields from one view tree; the activity wires its own clicks.
 */
public class VideoPlayerActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only until unbind, and a null value marks the binding as spent.
   */
  private VideoPlayerActivity target;

  /**
   * Uses the decor view as the source, so it is valid only after the activity's content view is
   * set.
   */
  @UiThread
  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The views are bound in a fixed order, and the first missing one stops construction with an
   * exception.
   */
  @UiThread
  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target, View source) {
    this.target = target;

    // The description string names the field only so that a failure message can point to it.
    target.player_view = Utils.findRequiredViewAsType(source, R.id.igah, "field 'player_view'", PlayerView.class);
    target.ly_VG = Utils.findRequiredViewAsType(source, R.id.ipva, "field 'ly_VG'", VideoGestureRelativeLayout.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iczn, "field 'iv_back'", ImageView.class);
    target.iv_screen_da = Utils.findRequiredViewAsType(source, R.id.icsk, "field 'iv_screen_da'", ImageView.class);
    // A second screen-size toggle view is bound as well, with its own id.
    target.iv_screen_da2 = Utils.findRequiredViewAsType(source, R.id.ieri, "field 'iv_screen_da2'", ImageView.class);
    target.progressCurrentTime = Utils.findRequiredViewAsType(source, R.id.ilag, "field 'progressCurrentTime'", TextView.class);
    target.end_time = Utils.findRequiredViewAsType(source, R.id.ieos, "field 'end_time'", TextView.class);
    target.control_progress_bar = Utils.findRequiredViewAsType(source, R.id.iook, "field 'control_progress_bar'", ProgressBar.class);
    target.progressSeekBar = Utils.findRequiredViewAsType(source, R.id.iaoc, "field 'progressSeekBar'", SeekBar.class);
    // A second seek bar has its own field, separate from progressSeekBar, so the activity can
    // drive the two independently.
    target.progressSeekBarPip = Utils.findRequiredViewAsType(source, R.id.ipan, "field 'progressSeekBarPip'", SeekBar.class);
    target.startOrStop = Utils.findRequiredViewAsType(source, R.id.igsn, "field 'startOrStop'", ImageView.class);
    // This id must resolve to the custom MyTypeTextView type, not just any TextView.
    target.tv_already_down = Utils.findRequiredViewAsType(source, R.id.icga, "field 'tv_already_down'", MyTypeTextView.class);
    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.icap, "field 'tv_subtitle'", TextView.class);
    // Bound as a plain View, which accepts any widget class.
    target.view_progress_bar = Utils.findRequiredViewAsType(source, R.id.ijxk, "field 'view_progress_bar'", View.class);
    target.tv_title2 = Utils.findRequiredViewAsType(source, R.id.ipji, "field 'tv_title2'", TextView.class);
    target.iv_back2 = Utils.findRequiredViewAsType(source, R.id.ihei, "field 'iv_back2'", ImageView.class);
    target.btn_retry = Utils.findRequiredViewAsType(source, R.id.igvp, "field 'btn_retry'", Button.class);
    target.ly_screen_da = Utils.findRequiredViewAsType(source, R.id.iffp, "field 'ly_screen_da'", LinearLayout.class);
    target.iv_movie_subtitle = Utils.findRequiredViewAsType(source, R.id.ilxs, "field 'iv_movie_subtitle'", ImageView.class);
    // Despite its name, this field holds an ImageView, and that class is what the type check
    // enforces.
    target.tv_down = Utils.findRequiredViewAsType(source, R.id.iegf, "field 'tv_down'", ImageView.class);
    target.ly_button = Utils.findRequiredViewAsType(source, R.id.ibig, "field 'ly_button'", LinearLayout.class);
    // The one ImageButton in this binding, so the layout view under this id must be an
    // ImageButton.
    target.next_player = Utils.findRequiredViewAsType(source, R.id.ibkj, "field 'next_player'", ImageButton.class);
    target.ll_ad_stop_view = Utils.findRequiredViewAsType(source, R.id.iibv, "field 'll_ad_stop_view'", LinearLayout.class);
    target.rl_banner_all = Utils.findRequiredViewAsType(source, R.id.ijyl, "field 'rl_banner_all'", RelativeLayout.class);
    target.iv_banner_close = Utils.findRequiredViewAsType(source, R.id.ilrj, "field 'iv_banner_close'", ImageView.class);
    target.ll_adcontainer = Utils.findRequiredViewAsType(source, R.id.ilpz, "field 'll_adcontainer'", LinearLayout.class);
    target.iv_pip = Utils.findRequiredViewAsType(source, R.id.ionc, "field 'iv_pip'", ImageView.class);
    target.rl_native_all = Utils.findRequiredViewAsType(source, R.id.ipxh, "field 'rl_native_all'", RelativeLayout.class);
    target.iv_native_close = Utils.findRequiredViewAsType(source, R.id.iley, "field 'iv_native_close'", ImageView.class);
    target.scl = Utils.findRequiredViewAsType(source, R.id.ibeu, "field 'scl'", ShowChangeLayout.class);
    target.rl_playerview_container = Utils.findRequiredViewAsType(source, R.id.ibus, "field 'rl_playerview_container'", RelativeLayout.class);
    target.rl_control = Utils.findRequiredViewAsType(source, R.id.iljf, "field 'rl_control'", RelativeLayout.class);
    // The screen lock icon is the last lookup, so every earlier view must already exist by the
    // time it is reached.
    target.ivScreenLock = Utils.findRequiredViewAsType(source, R.id.ieqy, "field 'ivScreenLock'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayerActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes the binding unusable before any field is touched.
    this.target = null;

    // Each bound field goes back to null, so the activity must not use these views after unbind.
    target.player_view = null;
    target.ly_VG = null;
    target.iv_back = null;
    target.iv_screen_da = null;
    target.iv_screen_da2 = null;
    target.progressCurrentTime = null;
    target.end_time = null;
    target.control_progress_bar = null;
    target.progressSeekBar = null;
    target.progressSeekBarPip = null;
    target.startOrStop = null;
    target.tv_already_down = null;
    target.tv_subtitle = null;
    target.view_progress_bar = null;
    target.tv_title2 = null;
    target.iv_back2 = null;
    target.btn_retry = null;
    target.ly_screen_da = null;
    target.iv_movie_subtitle = null;
    target.tv_down = null;
    target.ly_button = null;
    target.next_player = null;
    target.ll_ad_stop_view = null;
    target.rl_banner_all = null;
    target.iv_banner_close = null;
    target.ll_adcontainer = null;
    target.iv_pip = null;
    target.rl_native_all = null;
    target.iv_native_close = null;
    target.scl = null;
    target.rl_playerview_container = null;
    target.rl_control = null;
    // This clears the last of the 33 fields set in the constructor.
    target.ivScreenLock = null;
  }
}
