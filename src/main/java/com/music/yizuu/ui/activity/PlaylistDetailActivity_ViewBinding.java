/*
 * Binds PlaylistDetailActivity's view fields and sends taps on four of them to
 * onClickListener(View). Those four are kept in clickViews so unbind can remove the listeners. The
 * two-argument constructor does every lookup before wiring any listener. unbind nulls the fields
 * first, then the listeners, and runs only once.
 */
package com.music.yizuu.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;

/**
 * Binds PlaylistDetailActivity's views; taps on edit, delete, play-all and add-to go to
 * onClickListener.
 */
public class PlaylistDetailActivity_ViewBinding implements Unbinder {
  private PlaylistDetailActivity target;

  /**
   * The four views given listeners, taken from the fields just bound; it is null before
   * construction finishes and after unbind.
   */
  private View[] clickViews;

  @UiThread
  public PlaylistDetailActivity_ViewBinding(PlaylistDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlaylistDetailActivity_ViewBinding(final PlaylistDetailActivity target, View source) {
    this.target = target;

    target.playList = Utils.findRequiredViewAsType(source, R.id.dnNt, "field 'playList'", RecyclerView.class);
    // These four ids each serve both as a field and as a click source, which the description
    // string states for error messages.
    target.delete = Utils.findRequiredView(source, R.id.dpwL, "field 'delete' and method 'onClickListener'");
    target.editView = Utils.findRequiredView(source, R.id.dcxS, "field 'editView' and method 'onClickListener'");
    target.addTo = Utils.findRequiredView(source, R.id.dPDr, "field 'addTo' and method 'onClickListener'");
    target.tvEditShow = Utils.findRequiredViewAsType(source, R.id.dpbO, "field 'tvEditShow'", TextView.class);
    target.btmFunction = Utils.findRequiredView(source, R.id.dkqH, "field 'btmFunction'");
    target.mCbExit = Utils.findRequiredViewAsType(source, R.id.dlqc, "field 'mCbExit'", CheckBox.class);
    target.editHeadView = Utils.findRequiredView(source, R.id.dgem, "field 'editHeadView'");
    target.tv_delete = Utils.findRequiredViewAsType(source, R.id.dBDq, "field 'tv_delete'", TextView.class);
    target.tv_play_all = Utils.findRequiredViewAsType(source, R.id.dCnw, "field 'tv_play_all'", TextView.class);
    target.playShuff = Utils.findRequiredView(source, R.id.dGPy, "field 'playShuff' and method 'onClickListener'");
    target.tv_addto = Utils.findRequiredViewAsType(source, R.id.dgtc, "field 'tv_addto'", TextView.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.dEba, "field 'adContainer'", LinearLayout.class);
    // Built only after every lookup has succeeded, and findRequiredView does not return null, so
    // no element here is null. The order of the four does not matter, since they all share one
    // handler.
    clickViews = new View[] {target.editView, target.delete, target.playShuff, target.addTo};
    for (View view : clickViews) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // The handler gets the tapped view, which is how it tells the four apart.
          target.onClickListener(v);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaylistDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playList = null;
    target.delete = null;
    target.editView = null;
    target.addTo = null;
    target.tvEditShow = null;
    target.btmFunction = null;
    target.mCbExit = null;
    target.editHeadView = null;
    target.tv_delete = null;
    target.tv_play_all = null;
    target.playShuff = null;
    target.tv_addto = null;
    target.adContainer = null;

    // Runs before clickViews is set to null. A second unbind never reaches this line because the
    // target check throws first, so the null array is never iterated.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
