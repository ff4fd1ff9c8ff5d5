/*
 * Binds ShareDialog's three labels and two clickable rows by id, and routes both rows to
 * onClickListeners, which switches on the view id. Each row is looked up once, cast into its
 * dialog field and given a listener. The row is also kept here so unbind can still reach it after
 * the dialog field is nulled. unbind clears the five dialog fields and both listeners, and throws
 * if called again.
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

public class ShareDialog_ViewBinding implements Unbinder {
  private ShareDialog target;

  /**
   * Holds the save row for unbind, since the dialog's llSave is nulled before the listeners are
   * removed.
   */
  private View viewSave;

  private View viewShare;

  @UiThread
  public ShareDialog_ViewBinding(ShareDialog target) {
    // Roots the lookup at the dialog window's decor view, so the window must exist when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareDialog_ViewBinding(final ShareDialog target, View source) {
    this.target = target;

    View view;
    target.tv_share_to = Utils.findRequiredViewAsType(source, R.id.ibhc, "field 'tv_share_to'", TextView.class);
    target.tv_stf = Utils.findRequiredViewAsType(source, R.id.ijvc, "field 'tv_stf'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.ijie, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icav, "field 'llSave' and method 'onClickListeners'");
    // castView throws when the view found at this id is not a LinearLayout, naming the field in
    // the message.
    target.llSave = Utils.castView(view, R.id.icav, "field 'llSave'", LinearLayout.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Forwards the row itself, so the dialog can tell the save row from the share row by id.
        target.onClickListeners(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.igry, "field 'llShare' and method 'onClickListeners'");
    target.llShare = Utils.castView(view, R.id.igry, "field 'llShare'", LinearLayout.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickListeners(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareDialog target = this.target;
    // A null target means the bindings were already cleared, so a repeat unbind fails here instead
    // of on a null view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_share_to = null;
    target.tv_stf = null;
    target.tvTitle = null;
    target.llSave = null;
    target.llShare = null;

    // Removing both listeners releases the anonymous classes that capture the final dialog
    // reference.
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
  }
}
