/*
 * Attaches RadioMenuDialog to its layout. Fields are filled from the given root view, or from the
 * dialog window's decor view for the one-argument constructor, and each of four clickable views
 * gets a debounced listener. The delete, rename and save views are also kept as LinearLayout
 * fields, while the play view is only a click target. unbind clears every field and listener and
 * fails with IllegalStateException on a second call.
 */
package com.music.yizuu.ui.dialogs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.yizuu.R;

/**
 * Binds RadioMenuDialog's views. The delete, rename, save and play views all route to onActionClick,
 * which switches on the clicked view's id.
 */
public class RadioMenuDialog_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a repeated unbind is detected.
   */
  private RadioMenuDialog target;

  private View deleteView;

  private View renameView;

  private View saveView;

  private View playView;

  @UiThread
  public RadioMenuDialog_ViewBinding(RadioMenuDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RadioMenuDialog_ViewBinding(final RadioMenuDialog target, View source) {
    this.target = target;

    View view;
    target.tvname = Utils.findRequiredViewAsType(source, R.id.ijie, "field 'tvname'", TextView.class);
    target.vYtb = Utils.findRequiredViewAsType(source, R.id.iocs, "field 'vYtb'", LinearLayout.class);
    // Views that are both a field and a click target are found once and then cast, so one lookup
    // serves both and a wrong type fails with the field's name.
    view = Utils.findRequiredView(source, R.id.ikwl, "field 'vDelete' and method 'onActionClick'");
    target.vDelete = Utils.castView(view, R.id.ikwl, "field 'vDelete'", LinearLayout.class);
    deleteView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing v lets onActionClick tell the actions apart by id.
        target.onActionClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ihzz, "field 'vRename' and method 'onActionClick'");
    target.vRename = Utils.castView(view, R.id.ihzz, "field 'vRename'", LinearLayout.class);
    renameView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.icav, "field 'll_save' and method 'onActionClick'");
    target.ll_save = Utils.castView(view, R.id.icav, "field 'll_save'", LinearLayout.class);
    saveView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClick(v);
      }
    });
    // The description text views are bound only as fields; onReady fills them with labels.
    target.tvDescPlay = Utils.findRequiredViewAsType(source, R.id.iaqh, "field 'tvDescPlay'", TextView.class);
    target.tvDescSave = Utils.findRequiredViewAsType(source, R.id.ikwg, "field 'tvDescSave'", TextView.class);
    target.tvDescDelete = Utils.findRequiredViewAsType(source, R.id.igax, "field 'tvDescDelete'", TextView.class);
    target.tvDescRename = Utils.findRequiredViewAsType(source, R.id.ieeh, "field 'tvDescRename'", TextView.class);
    // Play is looked up only for its click, since the dialog declares no field for it.
    view = Utils.findRequiredView(source, R.id.ijsn, "method 'onActionClick'");
    playView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RadioMenuDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvname = null;
    target.vYtb = null;
    target.vDelete = null;
    target.vRename = null;
    target.ll_save = null;
    target.tvDescPlay = null;
    target.tvDescSave = null;
    target.tvDescDelete = null;
    target.tvDescRename = null;

    // Detaching the listeners stops clicks from reaching a dialog whose views are now null.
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
