/*
 * Extends the base list binder: the super constructor binds the inherited fields first, then two
 * more views are looked up by id and cast.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.music.yizuu.R;

public class PlaylistDetailFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private PlaylistDetailFragment target;

  @UiThread
  public PlaylistDetailFragment_ViewBinding(PlaylistDetailFragment target, View source) {
    super(target, source);

    this.target = target;

    target.rl_add_to_playlist = Utils.findRequiredViewAsType(source, R.id.ikvb, "field 'rl_add_to_playlist'", RelativeLayout.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.ibfo, "field 'adContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target check makes a second call throw before the superclass unbind runs.
    PlaylistDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_add_to_playlist = null;
    target.adContainer = null;

    // Subclass fields are cleared first, then the base binder releases its own.
    super.unbind();
  }
}
