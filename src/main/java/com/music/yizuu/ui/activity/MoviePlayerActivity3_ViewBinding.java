/*
 * Copies 44 views from a layout tree into MoviePlayerActivity3's fields, looking each one up by id
 * and checking its class, and later nulls those same fields. The one-argument constructor picks
 * the activity window's decor view and passes it to the two-argument constructor, which does every
 * lookup. After that, unbind is the only other entry point, and it may run once. No click
 * listeners are set here, so apart from the target field this binding holds no references of its
 * own.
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
 * Binds MoviePlayerActivity3's view fields from one view tree; the activity wires its own clicks.
 */
public class MoviePlayerActivity3_ViewBinding implements Unbinder {
  /**
   * The bound activity. The constructor sets it and the first unbind nulls it; a null value is how
   * unbind recognises a binding that is already cleared.
   */
  private MoviePlayerActivity3 target;

  @UiThread
  public MoviePlayerActivity3_ViewBinding(MoviePlayerActivity3 target) {
    // The decor view is the root of the whole window, so setContentView must already have run. If
    // it has not, the ids cannot be found and the first lookup below throws.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Accepts any root view that contains all 44 ids, for example a view inflated apart from the
   * window.
   */
  @UiThread
  public MoviePlayerActivity3_ViewBinding(MoviePlayerActivity3 target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the id is absent or its view
    // is not of the given class. A layout change that drops or retypes one of these views
    // therefore fails here, at binding time, not at first use. Fields assigned before a throwing
    // lookup stay set on the activity.
    target.ly_button = Utils.findRequiredViewAsType(source, R.id.ibig, "field 'ly_button'", LinearLayout.class);
    target.ib_cast = Utils.findRequiredViewAsType(source, R.id.igpq, "field 'ib_cast'", ImageView.class);
    target.btn_retry = Utils.findRequiredViewAsType(source, R.id.igvp, "field 'btn_retry'", Button.class);
    target.iv_movie_subtitle = Utils.findRequiredViewAsType(source, R.id.ilxs, "field 'iv_movie_subtitle'", ImageView.class);
    target.ll_down = Utils.findRequiredViewAsType(source, R.id.inlw, "field 'll_down'", RelativeLayout.class);
    target.ib_share = Utils.findRequiredViewAsType(source, R.id.igjo, "field 'ib_share'", ImageView.class);
    target.ll_adcontainer = Utils.findRequiredViewAsType(source, R.id.ilpz, "field 'll_adcontainer'", LinearLayout.class);
    target.scroll_view = Utils.findRequiredViewAsType(source, R.id.ijul, "field 'scroll_view'", ScrollView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iczn, "field 'iv_back'", ImageView.class);
    target.iv_back2 = Utils.findRequiredViewAsType(source, R.id.ihei, "field 'iv_back2'", ImageView.class);
    target.tv_stars_num = Utils.findRequiredViewAsType(source, R.id.ikij, "field 'tv_stars_num'", TextView.class);
    target.iv_stars = Utils.findRequiredViewAsType(source, R.id.ipwc, "field 'iv_stars'", ImageView.class);
    target.ll_ad_view = Utils.findRequiredViewAsType(source, R.id.ikfr, "field 'll_ad_view'", LinearLayout.class);
    target.iv_banner_close = Utils.findRequiredViewAsType(source, R.id.ilrj, "field 'iv_banner_close'", ImageView.class);
    target.rl_banner_all = Utils.findRequiredViewAsType(source, R.id.ijyl, "field 'rl_banner_all'", RelativeLayout.class);
    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.icap, "field 'tv_subtitle'", TextView.class);
    target.iv_screen_da = Utils.findRequiredViewAsType(source, R.id.icsk, "field 'iv_screen_da'", ImageView.class);
    target.ly_screen_da = Utils.findRequiredViewAsType(source, R.id.iffp, "field 'ly_screen_da'", LinearLayout.class);
    target.ll_ad_stop_view = Utils.findRequiredViewAsType(source, R.id.iibv, "field 'll_ad_stop_view'", LinearLayout.class);
    target.ib_save_favorite = Utils.findRequiredViewAsType(source, R.id.ieqw, "field 'ib_save_favorite'", ImageView.class);
    target.iv_native_close = Utils.findRequiredViewAsType(source, R.id.iley, "field 'iv_native_close'", ImageView.class);
    target.rl_native_all = Utils.findRequiredViewAsType(source, R.id.ipxh, "field 'rl_native_all'", RelativeLayout.class);
    target.ib_tv = Utils.findRequiredViewAsType(source, R.id.ijya, "field 'ib_tv'", ImageView.class);
    target.ivScreenLock = Utils.findRequiredViewAsType(source, R.id.ieqy, "field 'ivScreenLock'", ImageView.class);
    target.tv_movie_info1 = Utils.findRequiredViewAsType(source, R.id.igzf, "field 'tv_movie_info1'", TextView.class);
    target.tv_movie_info2 = Utils.findRequiredViewAsType(source, R.id.igzl, "field 'tv_movie_info2'", TextView.class);
    target.tv_movie_info3 = Utils.findRequiredViewAsType(source, R.id.ikyo, "field 'tv_movie_info3'", TextView.class);
    target.tv_movie_info4 = Utils.findRequiredViewAsType(source, R.id.igye, "field 'tv_movie_info4'", TextView.class);
    target.tv_movie_info5 = Utils.findRequiredViewAsType(source, R.id.igyp, "field 'tv_movie_info5'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.iljw, "field 'tv_title'", TextView.class);
    target.tv_title2 = Utils.findRequiredViewAsType(source, R.id.ipji, "field 'tv_title2'", TextView.class);
    // This id must hold ExoPlayer's PlayerView or a subclass of it; any other view class fails the
    // class check.
    target.player_view = Utils.findRequiredViewAsType(source, R.id.igah, "field 'player_view'", PlayerView.class);
    // Checked only against View, so any view class passes for this id.
    target.view_progress_bar = Utils.findRequiredViewAsType(source, R.id.ijxk, "field 'view_progress_bar'", View.class);
    target.end_time = Utils.findRequiredViewAsType(source, R.id.ieos, "field 'end_time'", TextView.class);
    target.progressCurrentTime = Utils.findRequiredViewAsType(source, R.id.ilag, "field 'progressCurrentTime'", TextView.class);
    // progressSeekBar must be a SeekBar, while control_progress_bar on the next line needs only a
    // ProgressBar; the two ids are not interchangeable.
    target.progressSeekBar = Utils.findRequiredViewAsType(source, R.id.iaoc, "field 'progressSeekBar'", SeekBar.class);
    target.control_progress_bar = Utils.findRequiredViewAsType(source, R.id.iook, "field 'control_progress_bar'", ProgressBar.class);
    target.rl_playerview_container = Utils.findRequiredViewAsType(source, R.id.ibus, "field 'rl_playerview_container'", RelativeLayout.class);
    target.ly_movie_info = Utils.findRequiredViewAsType(source, R.id.inih, "field 'ly_movie_info'", LinearLayout.class);
    target.rcyv = Utils.findRequiredViewAsType(source, R.id.ifhh, "field 'rcyv'", RecyclerView.class);
    target.rl_control = Utils.findRequiredViewAsType(source, R.id.iljf, "field 'rl_control'", RelativeLayout.class);
    target.startOrStop = Utils.findRequiredViewAsType(source, R.id.igsn, "field 'startOrStop'", ImageView.class);
    // Both of these ids must hold the app's own gesture layout classes; a plain RelativeLayout or
    // other parent class at either id fails the check.
    target.ly_VG = Utils.findRequiredViewAsType(source, R.id.ipva, "field 'ly_VG'", VideoGestureRelativeLayout.class);
    target.scl = Utils.findRequiredViewAsType(source, R.id.ibeu, "field 'scl'", ShowChangeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is read into a local before the field is cleared, so the nulling below can still
    // reach the activity while the binding already counts as cleared.
    MoviePlayerActivity3 target = this.target;
    // A second call throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same 44 fields the constructor set, in the same order. A field added to the
    // constructor needs a matching line here, or the activity keeps that view after unbind. Code
    // in the activity that reads these fields after unbind gets null.
    target.ly_button = null;
    target.ib_cast = null;
    target.btn_retry = null;
    target.iv_movie_subtitle = null;
    target.ll_down = null;
    target.ib_share = null;
    target.ll_adcontainer = null;
    target.scroll_view = null;
    target.iv_back = null;
    target.iv_back2 = null;
    target.tv_stars_num = null;
    target.iv_stars = null;
    target.ll_ad_view = null;
    target.iv_banner_close = null;
    target.rl_banner_all = null;
    target.tv_subtitle = null;
    target.iv_screen_da = null;
    target.ly_screen_da = null;
    target.ll_ad_stop_view = null;
    target.ib_save_favorite = null;
    target.iv_native_close = null;
    target.rl_native_all = null;
    target.ib_tv = null;
    target.ivScreenLock = null;
    target.tv_movie_info1 = null;
    target.tv_movie_info2 = null;
    target.tv_movie_info3 = null;
    target.tv_movie_info4 = null;
    target.tv_movie_info5 = null;
    target.tv_title = null;
    target.tv_title2 = null;
    target.player_view = null;
    target.view_progress_bar = null;
    target.end_time = null;
    target.progressCurrentTime = null;
    target.progressSeekBar = null;
    target.control_progress_bar = null;
    target.rl_playerview_container = null;
    target.ly_movie_info = null;
    target.rcyv = null;
    target.rl_control = null;
    target.startOrStop = null;
    target.ly_VG = null;
    // Last of the list; after this the binding keeps no reference to the activity or to any of its
    // views.
    target.scl = null;
  }
}
