/*
 * Connects a series player activity's view fields to the views of one view tree, and later
 * disconnects them. The constructor finds each of the 44 views by id, checks its type and stores
 * it in the matching field of the activity. unbind drops the activity reference and sets each of
 * those fields back to null. A binding is meant to be unbound once: a second unbind throws.
 */
package com.music.yizuu.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.music.yizuu.R;
import com.music.yizuu.view.videogesture.ShowChangeLayout;
import com.music.yizuu.view.videogesture.VideoGestureRelativeLayout;

/**
 * Binds TvSeriesPlayerActivity's view fields from one view tree; the activity wires its own clicks.
 */
public class TvSeriesPlayerActivity_ViewBinding implements Unbinder {
  /**
   * Set for the binding's whole life and cleared by unbind. A null value here is how unbind
   * detects that it already ran.
   */
  private TvSeriesPlayerActivity target;

  /**
   * Looks the views up under the window's decor view, so the activity must already have set its
   * content view when this constructor runs.
   */
  @UiThread
  public TvSeriesPlayerActivity_ViewBinding(TvSeriesPlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any view tree that holds all 44 ids can serve as the source. A missing id or a view of another
   * type makes the lookup throw, so the binding fails at once instead of leaving a field null.
   */
  @UiThread
  public TvSeriesPlayerActivity_ViewBinding(TvSeriesPlayerActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the exception message, to say which field could not be
    // bound.
    target.player_view = Utils.findRequiredViewAsType(source, R.id.dCZn, "field 'player_view'", PlayerView.class);
    target.iv_movie_subtitle = Utils.findRequiredViewAsType(source, R.id.dEJX, "field 'iv_movie_subtitle'", ImageView.class);
    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.dEOy, "field 'tv_subtitle'", TextView.class);
    // Declared as a plain View, so any widget type is accepted for this id.
    target.view_progress_bar = Utils.findRequiredViewAsType(source, R.id.dEiO, "field 'view_progress_bar'", View.class);
    target.control_progress_bar = Utils.findRequiredViewAsType(source, R.id.dDOS, "field 'control_progress_bar'", ProgressBar.class);
    target.scl = Utils.findRequiredViewAsType(source, R.id.dilj, "field 'scl'", ShowChangeLayout.class);
    target.rl_control = Utils.findRequiredViewAsType(source, R.id.dhEH, "field 'rl_control'", RelativeLayout.class);
    target.rl_native_all = Utils.findRequiredViewAsType(source, R.id.dLZo, "field 'rl_native_all'", RelativeLayout.class);
    target.ly_movie_info = Utils.findRequiredViewAsType(source, R.id.dlOx, "field 'ly_movie_info'", LinearLayout.class);
    // The declared class is what is checked, so the view with this id must be a RelativeLayout
    // whatever its field name suggests.
    target.ll_down = Utils.findRequiredViewAsType(source, R.id.dhTD, "field 'll_down'", RelativeLayout.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.dfbZ, "field 'iv_back'", ImageView.class);
    target.iv_back2 = Utils.findRequiredViewAsType(source, R.id.dFox, "field 'iv_back2'", ImageView.class);
    target.ivScreenLock = Utils.findRequiredViewAsType(source, R.id.dMtg, "field 'ivScreenLock'", ImageView.class);
    target.startOrStop = Utils.findRequiredViewAsType(source, R.id.dJyp, "field 'startOrStop'", ImageView.class);
    target.btn_retry = Utils.findRequiredViewAsType(source, R.id.dFHo, "field 'btn_retry'", Button.class);
    target.tv_movie_info1 = Utils.findRequiredViewAsType(source, R.id.dFlD, "field 'tv_movie_info1'", TextView.class);
    target.tv_movie_info2 = Utils.findRequiredViewAsType(source, R.id.dFLf, "field 'tv_movie_info2'", TextView.class);
    target.tv_movie_info3 = Utils.findRequiredViewAsType(source, R.id.dFmM, "field 'tv_movie_info3'", TextView.class);
    target.tv_movie_info4 = Utils.findRequiredViewAsType(source, R.id.dFjQ, "field 'tv_movie_info4'", TextView.class);
    target.tv_movie_info5 = Utils.findRequiredViewAsType(source, R.id.dFkE, "field 'tv_movie_info5'", TextView.class);
    target.tv_stars_num = Utils.findRequiredViewAsType(source, R.id.dCrb, "field 'tv_stars_num'", TextView.class);
    target.iv_stars = Utils.findRequiredViewAsType(source, R.id.dMCj, "field 'iv_stars'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.dhFL, "field 'tv_title'", TextView.class);
    target.tv_title2 = Utils.findRequiredViewAsType(source, R.id.dPGP, "field 'tv_title2'", TextView.class);
    // The cast, TV, favorite and share controls are bound as plain ImageViews. Their click
    // handling is set up by the activity, not here.
    target.ib_cast = Utils.findRequiredViewAsType(source, R.id.dBjG, "field 'ib_cast'", ImageView.class);
    target.ib_tv = Utils.findRequiredViewAsType(source, R.id.dNNz, "field 'ib_tv'", ImageView.class);
    target.ib_save_favorite = Utils.findRequiredViewAsType(source, R.id.dfJl, "field 'ib_save_favorite'", ImageView.class);
    target.ib_share = Utils.findRequiredViewAsType(source, R.id.dJRl, "field 'ib_share'", ImageView.class);
    // The seek bar, the current time and the end time are bound separately, so the activity keeps
    // them in step with playback itself.
    target.progressSeekBar = Utils.findRequiredViewAsType(source, R.id.desY, "field 'progressSeekBar'", SeekBar.class);
    target.progressCurrentTime = Utils.findRequiredViewAsType(source, R.id.dKXt, "field 'progressCurrentTime'", TextView.class);
    target.end_time = Utils.findRequiredViewAsType(source, R.id.dgnV, "field 'end_time'", TextView.class);
    // The RecyclerView is bound bare; its layout manager and adapter are left for the activity to
    // set.
    target.rcyv = Utils.findRequiredViewAsType(source, R.id.djXZ, "field 'rcyv'", RecyclerView.class);
    target.scroll_view = Utils.findRequiredViewAsType(source, R.id.dCLN, "field 'scroll_view'", ScrollView.class);
    target.iv_screen_da = Utils.findRequiredViewAsType(source, R.id.djej, "field 'iv_screen_da'", ImageView.class);
    target.ly_screen_da = Utils.findRequiredViewAsType(source, R.id.dblv, "field 'ly_screen_da'", LinearLayout.class);
    target.ly_button = Utils.findRequiredViewAsType(source, R.id.dmtw, "field 'ly_button'", LinearLayout.class);
    target.ll_adcontainer = Utils.findRequiredViewAsType(source, R.id.dlDj, "field 'll_adcontainer'", LinearLayout.class);
    target.iv_banner_close = Utils.findRequiredViewAsType(source, R.id.dleX, "field 'iv_banner_close'", ImageView.class);
    target.iv_native_close = Utils.findRequiredViewAsType(source, R.id.dKZP, "field 'iv_native_close'", ImageView.class);
    target.rl_playerview_container = Utils.findRequiredViewAsType(source, R.id.dInu, "field 'rl_playerview_container'", RelativeLayout.class);
    target.rl_banner_all = Utils.findRequiredViewAsType(source, R.id.dorj, "field 'rl_banner_all'", RelativeLayout.class);
    target.ll_ad_view = Utils.findRequiredViewAsType(source, R.id.dKNz, "field 'll_ad_view'", LinearLayout.class);
    target.ll_ad_stop_view = Utils.findRequiredViewAsType(source, R.id.dgCf, "field 'll_ad_stop_view'", LinearLayout.class);
    // The gesture layout must be this custom VideoGestureRelativeLayout type, or the type check
    // fails.
    target.ly_VG = Utils.findRequiredViewAsType(source, R.id.dnGy, "field 'ly_VG'", VideoGestureRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TvSeriesPlayerActivity target = this.target;
    // Guards against a double unbind: the first call nulls target, so a second call reaches this
    // line with null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are, so a later call fails right away even if field clearing were
    // interrupted.
    this.target = null;

    // Nulling each field lets the activity stop holding its views once it is unbound. Code that
    // runs after unbind must not use these fields.
    target.player_view = null;
    target.iv_movie_subtitle = null;
    target.tv_subtitle = null;
    target.view_progress_bar = null;
    target.control_progress_bar = null;
    target.scl = null;
    target.rl_control = null;
    target.rl_native_all = null;
    target.ly_movie_info = null;
    target.ll_down = null;
    target.iv_back = null;
    target.iv_back2 = null;
    target.ivScreenLock = null;
    target.startOrStop = null;
    target.btn_retry = null;
    target.tv_movie_info1 = null;
    target.tv_movie_info2 = null;
    target.tv_movie_info3 = null;
    target.tv_movie_info4 = null;
    target.tv_movie_info5 = null;
    target.tv_stars_num = null;
    target.iv_stars = null;
    target.tv_title = null;
    target.tv_title2 = null;
    target.ib_cast = null;
    target.ib_tv = null;
    target.ib_save_favorite = null;
    target.ib_share = null;
    target.progressSeekBar = null;
    target.progressCurrentTime = null;
    target.end_time = null;
    target.rcyv = null;
    target.scroll_view = null;
    target.iv_screen_da = null;
    target.ly_screen_da = null;
    target.ly_button = null;
    target.ll_adcontainer = null;
    target.iv_banner_close = null;
    target.iv_native_close = null;
    target.rl_playerview_container = null;
    target.rl_banner_all = null;
    target.ll_ad_view = null;
    target.ll_ad_stop_view = null;
    // The last of the 44 fields; the list is the same one the constructor binds.
    target.ly_VG = null;
  }
}
