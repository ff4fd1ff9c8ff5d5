/*
 * Butter Knife binding for FolderPlaylistDialog: the constructor finds views under a root view and
 * writes them into the dialog's package-visible fields, and unbind reverses every assignment. The
 * one-argument constructor searches the window's decor view, so it has to run once the content
 * view is in place.
 */
package com.music.yizuu.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;

/**
 * Binds three text views and routes both buttons to onActionClick. unbind() detaches the listeners so
 * the buttons stop calling into the dialog.
 */
public class FolderPlaylistDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind and then used to detect a second unbind call.
   */
  private FolderPlaylistDialog target;

  private View viewPlay;

  /**
   * Both button views are kept only so unbind can remove their listeners.
   */
  private View viewCreatePlaylist;

  @UiThread
  public FolderPlaylistDialog_ViewBinding(FolderPlaylistDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FolderPlaylistDialog_ViewBinding(final FolderPlaylistDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view is of
    // another type, naming the field in the message.
    target.tvname = Utils.findRequiredViewAsType(source, R.id.ijie, "field 'tvname'", TextView.class);
    target.tv_desc_play = Utils.findRequiredViewAsType(source, R.id.iaqh, "field 'tv_desc_play'", TextView.class);
    target.tv_desc_save = Utils.findRequiredViewAsType(source, R.id.ikwg, "field 'tv_desc_save'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ijsn, "method 'onActionClick'");
    viewCreatePlaylist = view;
    // DebouncingOnClickListener ignores taps that arrive before the previous one is handled, so
    // one tap reaches onActionClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icav, "method 'onActionClick'");
    viewPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FolderPlaylistDialog target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvname = null;
    target.tv_desc_play = null;
    target.tv_desc_save = null;

    viewCreatePlaylist.setOnClickListener(null);
    viewCreatePlaylist = null;
    viewPlay.setOnClickListener(null);
    viewPlay = null;
  }
}
