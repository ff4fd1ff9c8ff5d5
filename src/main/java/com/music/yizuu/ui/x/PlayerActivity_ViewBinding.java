/*
 * Links fifteen view fields of PlayerActivity to the views with matching ids: buttons, seek bar,
 * time texts, cover and back images, and layouts. Views are looked up either in a given root or in
 * the activity window's decor view. Each lookup uses findRequiredViewAsType, so a missing id or a
 * view of the wrong type fails at bind time rather than later. unbind nulls the same fifteen
 * fields and can run only once, because it first clears target and a second call then throws.
 */
package com.music.yizuu.ui.x;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class PlayerActivity_ViewBinding implements Unbinder {
  private PlayerActivity target;

  /**
   * Uses the whole window's decor view as the search root, so any view in the activity's layout
   * can be found.
   */
  @UiThread
  public PlayerActivity_ViewBinding(PlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayerActivity_ViewBinding(PlayerActivity target, View source) {
    this.target = target;

    // Each lookup checks both that the id is present and that the view has the expected class. For
    // example, if the view with id dLno were not an ImageButton, binding would fail here.
    target.controlRepeat = Utils.findRequiredViewAsType(source, R.id.dLno, "field 'controlRepeat'", ImageButton.class);
    target.controlBackward = Utils.findRequiredViewAsType(source, R.id.dgBO, "field 'controlBackward'", ImageButton.class);
    target.controlForward = Utils.findRequiredViewAsType(source, R.id.dmWW, "field 'controlForward'", ImageButton.class);
    target.controlShuffle = Utils.findRequiredViewAsType(source, R.id.djxD, "field 'controlShuffle'", ImageButton.class);
    target.controlPlaybackPitch = Utils.findRequiredViewAsType(source, R.id.dkyV, "field 'controlPlaybackPitch'", ImageButton.class);
    target.progressSeekBar = Utils.findRequiredViewAsType(source, R.id.desY, "field 'progressSeekBar'", SeekBar.class);
    target.end_time = Utils.findRequiredViewAsType(source, R.id.dgnV, "field 'end_time'", TextView.class);
    target.progressCurrentTime = Utils.findRequiredViewAsType(source, R.id.dKXt, "field 'progressCurrentTime'", TextView.class);
    target.playPauseButton = Utils.findRequiredViewAsType(source, R.id.dBtQ, "field 'playPauseButton'", ImageButton.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.dkMX, "field 'toolbar_title'", TextView.class);
    target.iv_cover = Utils.findRequiredViewAsType(source, R.id.dJyO, "field 'iv_cover'", ImageView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.dfbZ, "field 'iv_back'", ImageView.class);
    target.playback_controls = Utils.findRequiredViewAsType(source, R.id.dlxm, "field 'playback_controls'", RelativeLayout.class);
    target.ll_bar = Utils.findRequiredViewAsType(source, R.id.dhwi, "field 'll_bar'", LinearLayout.class);
    target.ly_all = Utils.findRequiredViewAsType(source, R.id.dlSQ, "field 'ly_all'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerActivity target = this.target;
    // Guards against a second unbind: target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the references to the activity's views.
    target.controlRepeat = null;
    target.controlBackward = null;
    target.controlForward = null;
    target.controlShuffle = null;
    target.controlPlaybackPitch = null;
    target.progressSeekBar = null;
    target.end_time = null;
    target.progressCurrentTime = null;
    target.playPauseButton = null;
    target.toolbar_title = null;
    target.iv_cover = null;
    target.iv_back = null;
    target.playback_controls = null;
    target.ll_bar = null;
    target.ly_all = null;
  }
}
