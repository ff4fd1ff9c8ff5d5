/*
 * Binds RenameDialog2's title, text field and positive label by id. It routes two clickable views
 * to onRenameClick, which tells them apart by view id. unbind nulls the three dialog fields and
 * detaches both listeners; it throws if called a second time.
 */
package com.music.yizuu.ui.dialogs;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class RenameDialog2_ViewBinding implements Unbinder {
  private RenameDialog2 target;

  private View viewCancel;

  private View viewConfirm;

  @UiThread
  public RenameDialog2_ViewBinding(RenameDialog2 target) {
    // Roots the lookup at the dialog window's decor view, so the window must exist by the time
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RenameDialog2_ViewBinding(final RenameDialog2 target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.iljw, "field 'tvTitle'", TextView.class);
    target.edtText = Utils.findRequiredViewAsType(source, R.id.iiai, "field 'edtText'", EditText.class);
    target.tvPositive = Utils.findRequiredViewAsType(source, R.id.ihqk, "field 'tvPositive'", TextView.class);
    // This view is bound only for its click, so no dialog field receives it; viewConfirm keeps it
    // so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.ilax, "method 'onRenameClick'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view through, because onRenameClick picks confirm or cancel by its
        // id.
        target.onRenameClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iefp, "method 'onRenameClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRenameClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RenameDialog2 target = this.target;
    // target doubles as the bound flag: null means bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.edtText = null;
    target.tvPositive = null;

    // Detaching both listeners releases the anonymous classes that capture the final dialog
    // reference.
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
