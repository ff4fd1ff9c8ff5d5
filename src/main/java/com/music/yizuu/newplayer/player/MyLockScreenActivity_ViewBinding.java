/*
 * Connects a MyLockScreenActivity to its layout: the constructor assigns its view fields by id and
 * attaches click listeners, and unbind detaches them. Each view with a click handler is found
 * once, cast into its activity field and also kept in a private field here so its listener can be
 * removed later. The previous, next, play/pause, control and setting views all call
 * onClickController with the clicked view, while the more icon calls onMoreClickListener. unbind
 * may run only once.
 */
package com.music.yizuu.newplayer.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;
import com.music.yizuu.ui.widget.MyTextView;

public class MyLockScreenActivity_ViewBinding implements Unbinder {
  private MyLockScreenActivity target;

  /**
   * These references are kept separately from the activity's fields so unbind can still clear the
   * listeners after those fields are nulled.
   */
  private View viewControl;

  private View viewNextMusic;

  private View viewPauseMusic;

  private View viewPreMusic;

  private View viewSetting;

  private View viewMore;

  @UiThread
  public MyLockScreenActivity_ViewBinding(MyLockScreenActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyLockScreenActivity_ViewBinding(final MyLockScreenActivity target, View source) {
    this.target = target;

    View view;
    target.mTime = Utils.findRequiredViewAsType(source, R.id.dcss, "field 'mTime'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.dDba, "field 'mDate'", TextView.class);
    target.ivBkg = Utils.findRequiredViewAsType(source, R.id.dFWr, "field 'ivBkg'", ImageView.class);
    // findRequiredView followed by castView is used instead of a typed lookup because the same
    // View object is needed both for the field and for attaching the listener.
    view = Utils.findRequiredView(source, R.id.dnfQ, "field 'ivPreMusic' and method 'onClickController'");
    target.ivPreMusic = Utils.castView(view, R.id.dnfQ, "field 'ivPreMusic'", ImageView.class);
    viewPreMusic = view;
    // DebouncingOnClickListener suppresses clicks that arrive in quick succession, so a rapid
    // double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The view itself is passed on so onClickController can branch on its id.
        target.onClickController(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dEHq, "field 'ivNextMusic' and method 'onClickController'");
    target.ivNextMusic = Utils.castView(view, R.id.dEHq, "field 'ivNextMusic'", ImageView.class);
    viewNextMusic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickController(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dNoW, "field 'ivPauseMusic' and method 'onClickController'");
    target.ivPauseMusic = Utils.castView(view, R.id.dNoW, "field 'ivPauseMusic'", ImageView.class);
    viewPauseMusic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickController(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dhEH, "field 'rlControl' and method 'onClickController'");
    target.rlControl = Utils.castView(view, R.id.dhEH, "field 'rlControl'", RelativeLayout.class);
    viewControl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickController(v);
      }
    });
    // This view calls a no-argument handler, so its clicks bypass onClickController's id switch.
    view = Utils.findRequiredView(source, R.id.dotW, "field 'ivMore' and method 'onMoreClickListener'");
    target.ivMore = Utils.castView(view, R.id.dotW, "field 'ivMore'", ImageView.class);
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreClickListener();
      }
    });
    // Views without handlers use a single typed lookup, which throws if the id is missing or the
    // type differs.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.dDOS, "field 'progressBar'", ProgressBar.class);
    target.song_name = Utils.findRequiredViewAsType(source, R.id.dDBR, "field 'song_name'", TextView.class);
    target.singer_name = Utils.findRequiredViewAsType(source, R.id.dgWb, "field 'singer_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dECb, "field 'iv_setting' and method 'onClickController'");
    target.iv_setting = Utils.castView(view, R.id.dECb, "field 'iv_setting'", ImageView.class);
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickController(v);
      }
    });
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.dOWF, "field 'ivClose'", ImageView.class);
    target.ll_ad_view = Utils.findRequiredViewAsType(source, R.id.dKNz, "field 'll_ad_view'", LinearLayout.class);
    target.framBanner = Utils.findRequiredViewAsType(source, R.id.dgsg, "field 'framBanner'", RelativeLayout.class);
    target.tv_clide_to_unlock = Utils.findRequiredViewAsType(source, R.id.doFX, "field 'tv_clide_to_unlock'", MyTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLockScreenActivity target = this.target;
    // Reading and clearing target first makes a repeated unbind throw rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTime = null;
    target.mDate = null;
    target.ivBkg = null;
    target.ivPreMusic = null;
    target.ivNextMusic = null;
    target.ivPauseMusic = null;
    target.rlControl = null;
    target.ivMore = null;
    target.progressBar = null;
    target.song_name = null;
    target.singer_name = null;
    target.iv_setting = null;
    target.ivClose = null;
    target.ll_ad_view = null;
    target.framBanner = null;
    target.tv_clide_to_unlock = null;

    // Removing each listener breaks the link from the view back to the activity captured in the
    // anonymous listener. These fields are non-null here because a non-null target means the
    // constructor completed and unbind has not run before.
    viewPreMusic.setOnClickListener(null);
    viewPreMusic = null;
    viewNextMusic.setOnClickListener(null);
    viewNextMusic = null;
    viewPauseMusic.setOnClickListener(null);
    viewPauseMusic = null;
    viewControl.setOnClickListener(null);
    viewControl = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
  }
}
