/*
 * Assigns LockScreenActivity's twelve view fields from a root view, then attaches debounced click
 * listeners: four views share one controller handler and the more button has its own; unbind
 * undoes this once.
 */
package com.music.yizuu.ui.activity;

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

/**
 * Binds LockScreenActivity's views; taps on next, previous, play/pause and the control bar go to
 * onClickController, the more button to onMoreClickListener.
 */
public class LockScreenActivity_ViewBinding implements Unbinder {
  private LockScreenActivity target;

  private View[] clickViews;

  @UiThread
  public LockScreenActivity_ViewBinding(LockScreenActivity target) {
    // The decor view is the search root, so this must run after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockScreenActivity_ViewBinding(final LockScreenActivity target, View source) {
    this.target = target;

    // Every lookup throws if the id is absent or the view is of another type.
    target.mTime = Utils.findRequiredViewAsType(source, R.id.iivu, "field 'mTime'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.insi, "field 'mDate'", TextView.class);
    target.clide_to_unlock = Utils.findRequiredViewAsType(source, R.id.ibwi, "field 'clide_to_unlock'", MyTextView.class);
    target.ivNextMusic = Utils.findRequiredViewAsType(source, R.id.ibps, "field 'ivNextMusic'", ImageView.class);
    target.ivPreMusic = Utils.findRequiredViewAsType(source, R.id.ilfw, "field 'ivPreMusic'", ImageView.class);
    target.ivPauseMusic = Utils.findRequiredViewAsType(source, R.id.iiep, "field 'ivPauseMusic'", ImageView.class);
    target.rlControl = Utils.findRequiredViewAsType(source, R.id.iljf, "field 'rlControl'", RelativeLayout.class);
    target.ivBkg = Utils.findRequiredViewAsType(source, R.id.ihvc, "field 'ivBkg'", ImageView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.ikce, "field 'ivMore'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.iook, "field 'progressBar'", ProgressBar.class);
    target.llLockTime = Utils.findRequiredViewAsType(source, R.id.ioiw, "field 'llLockTime'", LinearLayout.class);
    target.mediaViewPlaceholder = Utils.findRequiredViewAsType(source, R.id.inuh, "field 'mediaViewPlaceholder'", RelativeLayout.class);
    // Built from the fields assigned just above, so it must come after them; unbind walks the same
    // array.
    clickViews = new View[] {target.ivNextMusic, target.ivPreMusic, target.ivPauseMusic, target.rlControl};
    for (View view : clickViews) {
      // All four share one handler, so onClickController must tell them apart by the view it
      // receives.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickController(v);
        }
      });
    }
    // The more button calls onMoreClickListener without passing the view.
    target.ivMore.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreClickListener();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LockScreenActivity target = this.target;
    // Throws on a second call, since the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Listeners are detached before the fields are nulled, because removing ivMore's listener
    // reads target.ivMore, which is set to null further down.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    target.ivMore.setOnClickListener(null);
    clickViews = null;
    target.mTime = null;
    target.mDate = null;
    target.clide_to_unlock = null;
    target.ivNextMusic = null;
    target.ivPreMusic = null;
    target.ivPauseMusic = null;
    target.rlControl = null;
    target.ivBkg = null;
    target.ivMore = null;
    target.progressBar = null;
    target.llLockTime = null;
    target.mediaViewPlaceholder = null;
  }
}
