/*
 * Binds all eight of PlaylistActionDialog's view fields by id and attaches debounced click
 * listeners to the delete, rename, save and play rows. A private reference to each clickable view
 * lets unbind remove its listener after the target's fields have been nulled. unbind clears target
 * first, so calling it a second time throws.
 */
package com.music.yizuu.ui.dialogs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;

/**
 * Routes all four clickable rows to onActionClick.
 */
public class PlaylistActionDialog_ViewBinding implements Unbinder {
  private PlaylistActionDialog target;

  /**
   * This and the next three references exist only so unbind can remove the listeners.
   */
  private View deleteView;

  private View saveView;

  private View renameView;

  private View playView;

  @UiThread
  public PlaylistActionDialog_ViewBinding(PlaylistActionDialog target) {
    // Every lookup below searches under the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlaylistActionDialog_ViewBinding(final PlaylistActionDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing from the layout or has the wrong type, so a
    // broken layout fails here and not on the first click.
    target.tvname = Utils.findRequiredViewAsType(source, R.id.ijie, "field 'tvname'", TextView.class);
    // vYtb is bound but gets no click listener, so taps on it never reach onActionClick.
    target.vYtb = Utils.findRequiredViewAsType(source, R.id.iocs, "field 'vYtb'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ikwl, "field 'vDelete' and method 'onActionClick'");
    target.vDelete = Utils.castView(view, R.id.ikwl, "field 'vDelete'", LinearLayout.class);
    deleteView = view;
    // Passes the clicked view through, so these ids must match the cases in onActionClick's switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ihzz, "field 'vRename' and method 'onActionClick'");
    target.vRename = Utils.castView(view, R.id.ihzz, "field 'vRename'", LinearLayout.class);
    renameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClick(v);
      }
    });
    // The save row is bound and listened to even though onCreate hides it.
    view = Utils.findRequiredView(source, R.id.icav, "field 'll_save' and method 'onActionClick'");
    target.ll_save = Utils.castView(view, R.id.icav, "field 'll_save'", LinearLayout.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClick(v);
      }
    });
    // The play row is likewise bound while hidden by onCreate.
    view = Utils.findRequiredView(source, R.id.ijsn, "field 'll_play' and method 'onActionClick'");
    target.ll_play = Utils.castView(view, R.id.ijsn, "field 'll_play'", LinearLayout.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClick(v);
      }
    });
    // The two description labels are plain lookups with no listeners; updateTexts writes into
    // them.
    target.tvDescRename = Utils.findRequiredViewAsType(source, R.id.ieeh, "field 'tvDescRename'", TextView.class);
    target.tv_desc_delete = Utils.findRequiredViewAsType(source, R.id.igax, "field 'tv_desc_delete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaylistActionDialog target = this.target;
    // The first call nulls target, so a repeated unbind throws here before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvname = null;
    target.vYtb = null;
    target.vDelete = null;
    target.vRename = null;
    target.ll_save = null;
    target.ll_play = null;
    target.tvDescRename = null;
    target.tv_desc_delete = null;

    // Clearing each listener drops the anonymous class that captured target, so the views stop
    // referencing the dialog.
    deleteView.setOnClickListener(null);
    deleteView = null;
    renameView.setOnClickListener(null);
    renameView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    playView.setOnClickListener(null);
    playView = null;
  }
}
