/*
 * Binds MediaTabActivity's annotated views and five click handlers to a root view, and reverses
 * this in unbind. The one-argument constructor uses the window's decor view as the root. Every
 * clickable view gets a debouncing listener that calls one activity method: back, titlePlay,
 * gosearch, audioClick or videoClick. Each clickable view is also kept in a field here, including
 * the two tab containers that the activity never stores, so unbind can later remove all five
 * listeners.
 */
package com.music.yizuu.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class MediaTabActivity_ViewBinding implements Unbinder {
  private MediaTabActivity target;

  private View backView;

  private View titlePlayView;

  private View goSearchView;

  private View audioTabView;

  private View videoTabView;

  @UiThread
  public MediaTabActivity_ViewBinding(MediaTabActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MediaTabActivity_ViewBinding(final MediaTabActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.dkxj, "field 'viewPager'", ViewPager.class);
    // The underline views are bound as plain Views, so no cast check is made.
    target.audio_line = Utils.findRequiredView(source, R.id.dAYK, "field 'audio_line'");
    target.video_line = Utils.findRequiredView(source, R.id.daFI, "field 'video_line'");
    view = Utils.findRequiredView(source, R.id.dfbZ, "field 'iv_back' and method 'back'");
    target.iv_back = view;
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.dMMa, "field 'iv_title_play' and method 'titlePlay'");
    // castView throws if the found view is not an ImageView, naming the field in the message.
    target.iv_title_play = Utils.castView(view, R.id.dMMa, "field 'iv_title_play'", ImageView.class);
    titlePlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.titlePlay();
      }
    });
    view = Utils.findRequiredView(source, R.id.dIPX, "field 'tv_gosearch' and method 'gosearch'");
    target.tv_gosearch = Utils.castView(view, R.id.dIPX, "field 'tv_gosearch'", TextView.class);
    goSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gosearch();
      }
    });
    target.tvAudio = Utils.findRequiredViewAsType(source, R.id.dIzu, "field 'tvAudio'", TextView.class);
    target.tvVideo = Utils.findRequiredViewAsType(source, R.id.dCcR, "field 'tvVideo'", TextView.class);
    // The audio tab container has no field in the activity; it is only looked up to attach the
    // listener, and is kept so unbind can clear it.
    view = Utils.findRequiredView(source, R.id.dEuQ, "method 'audioClick'");
    audioTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.audioClick();
      }
    });
    // Same as the audio tab: no activity field, only a listener that calls videoClick.
    view = Utils.findRequiredView(source, R.id.dicn, "method 'videoClick'");
    videoTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.videoClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaTabActivity target = this.target;
    // Calling unbind twice throws rather than silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.audio_line = null;
    target.video_line = null;
    target.iv_back = null;
    target.iv_title_play = null;
    target.tv_gosearch = null;
    target.tvAudio = null;
    target.tvVideo = null;

    // Removing the listeners stops stale views from calling methods on an activity that has been
    // unbound.
    backView.setOnClickListener(null);
    backView = null;
    titlePlayView.setOnClickListener(null);
    titlePlayView = null;
    goSearchView.setOnClickListener(null);
    goSearchView = null;
    audioTabView.setOnClickListener(null);
    audioTabView = null;
    videoTabView.setOnClickListener(null);
    videoTabView = null;
  }
}
