/*
 * Fills the view fields of a BackgroundPlayerFullScreenActivity from its layout and later clears
 * them. The constructor looks up each required view by id under a root view, casts it to the
 * field's type and assigns it directly onto the activity. unbind reverses this by nulling the same
 * fields, and it may run only once per binding.
 */
package com.music.yizuu.newplayer.player;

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
   * The activity whose fields are filled. unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private BackgroundPlayerFullScreenActivity target;

  @UiThread
  public BackgroundPlayerFullScreenActivity_ViewBinding(BackgroundPlayerFullScreenActivity target) {
    // Uses the window's decor view as the search root, so every id must exist somewhere in the
    // activity's current content. Call this only after the layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BackgroundPlayerFullScreenActivity_ViewBinding(BackgroundPlayerFullScreenActivity target,
                                                        View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has a
    // different type. A layout change that drops or retypes any of these views therefore fails
    // here at bind time, not later as a null field.
    target.rl_playerview_container = Utils.findRequiredViewAsType(source, R.id.dInu, "field 'rl_playerview_container'", RelativeLayout.class);
    target.player_view = Utils.findRequiredViewAsType(source, R.id.dCZn, "field 'player_view'", PlayerView.class);
    target.rl_control = Utils.findRequiredViewAsType(source, R.id.dhEH, "field 'rl_control'", RelativeLayout.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.dfbZ, "field 'iv_back'", ImageView.class);
    target.iv_back2 = Utils.findRequiredViewAsType(source, R.id.dFox, "field 'iv_back2'", ImageView.class);
    target.tv_title2 = Utils.findRequiredViewAsType(source, R.id.dPGP, "field 'tv_title2'", TextView.class);
    // view_progress_bar is looked up without a type cast, so any View at this id is accepted.
    target.view_progress_bar = Utils.findRequiredView(source, R.id.dEiO, "field 'view_progress_bar'");
    target.control_progress_bar = Utils.findRequiredViewAsType(source, R.id.dDOS, "field 'control_progress_bar'", ProgressBar.class);
    target.btn_retry = Utils.findRequiredViewAsType(source, R.id.dFHo, "field 'btn_retry'", Button.class);
    target.ly_button = Utils.findRequiredViewAsType(source, R.id.dmtw, "field 'ly_button'", LinearLayout.class);
    target.startOrStop = Utils.findRequiredViewAsType(source, R.id.dJyp, "field 'startOrStop'", ImageView.class);
    target.progressCurrentTime = Utils.findRequiredViewAsType(source, R.id.dKXt, "field 'progressCurrentTime'", TextView.class);
    target.progressSeekBar = Utils.findRequiredViewAsType(source, R.id.desY, "field 'progressSeekBar'", SeekBar.class);
    target.end_time = Utils.findRequiredViewAsType(source, R.id.dgnV, "field 'end_time'", TextView.class);
    target.iv_screen_da = Utils.findRequiredViewAsType(source, R.id.djej, "field 'iv_screen_da'", ImageView.class);
    target.ly_VG = Utils.findRequiredViewAsType(source, R.id.dnGy, "field 'ly_VG'", VideoGestureRelativeLayout.class);
    target.scl = Utils.findRequiredViewAsType(source, R.id.dilj, "field 'scl'", ShowChangeLayout.class);
    target.ivScreenLock = Utils.findRequiredViewAsType(source, R.id.dMtg, "field 'ivScreenLock'", ImageView.class);
    target.tv_down = Utils.findRequiredViewAsType(source, R.id.dfFY, "field 'tv_down'", ImageView.class);
    target.rl_native_all = Utils.findRequiredViewAsType(source, R.id.dLZo, "field 'rl_native_all'", RelativeLayout.class);
    target.ll_ad_stop_view = Utils.findRequiredViewAsType(source, R.id.dgCf, "field 'll_ad_stop_view'", LinearLayout.class);
    target.iv_native_close = Utils.findRequiredViewAsType(source, R.id.dKZP, "field 'iv_native_close'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BackgroundPlayerFullScreenActivity target = this.target;
    // Reading and clearing target first makes a repeated unbind throw rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references into the view tree. The activity must
    // not use these fields after unbind.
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
