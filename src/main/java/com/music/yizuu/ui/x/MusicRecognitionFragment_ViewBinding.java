/*
 * Links the five annotated view fields of MusicRecognitionFragment to views found by id under a
 * given root, and unbind sets them back to null. Each lookup uses findRequiredViewAsType, which
 * fails when the id is missing or the view is of another type. unbind works once: the second call
 * throws because target has already been cleared.
 */
package com.music.yizuu.ui.x;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.yizuu.R;
import com.music.yizuu.ui.widget.WaveView;

public class MusicRecognitionFragment_ViewBinding implements Unbinder {
  private MusicRecognitionFragment target;

  @UiThread
  public MusicRecognitionFragment_ViewBinding(MusicRecognitionFragment target, View source) {
    this.target = target;

    target.waveview = Utils.findRequiredViewAsType(source, R.id.deBR, "field 'waveview'", WaveView.class);
    target.mStart = Utils.findRequiredViewAsType(source, R.id.dHKw, "field 'mStart'", ImageView.class);
    target.volume = Utils.findRequiredViewAsType(source, R.id.dHOo, "field 'volume'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.dnUR, "field 'time'", TextView.class);
    target.result = Utils.findRequiredViewAsType(source, R.id.dCBG, "field 'result'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicRecognitionFragment target = this.target;
    // The target is cleared before the fields are nulled, which makes a repeated unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.waveview = null;
    target.mStart = null;
    target.volume = null;
    target.time = null;
    target.result = null;
  }
}
