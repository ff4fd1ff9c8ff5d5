/*
 * Binds RenameDialog's title, button and edit views by id, connects the two buttons to onYes and
 * onClose, and undoes all of this in unbind. The one-argument constructor searches the dialog
 * window's decor view, so the dialog's content must already be set when it runs.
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

public class RenameDialog_ViewBinding implements Unbinder {
  private RenameDialog target;

  private View yesView;

  private View closeView;

  @UiThread
  public RenameDialog_ViewBinding(RenameDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RenameDialog_ViewBinding(final RenameDialog target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.iljw, "field 'tv_title'", TextView.class);
    View view;
    // findRequiredView throws when the id is missing, so a layout without these views fails at
    // bind time rather than when a button is clicked.
    view = Utils.findRequiredView(source, R.id.igfz, "field 'tv_yes' and method 'onYes'");
    target.tv_yes = Utils.castView(view, R.id.igfz, "field 'tv_yes'", TextView.class);
    yesView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so rapid taps run onYes only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYes();
      }
    });
    view = Utils.findRequiredView(source, R.id.iexv, "field 'tv_cloae' and method 'onClose'");
    target.tv_cloae = Utils.castView(view, R.id.iexv, "field 'tv_cloae'", TextView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    target.ed_name = Utils.findRequiredViewAsType(source, R.id.ikxp, "field 'ed_name'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RenameDialog target = this.target;
    // Calling unbind a second time throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_yes = null;
    target.tv_cloae = null;
    target.ed_name = null;

    // Removing the click listeners stops the button views from holding a reference to the dialog
    // after unbind.
    yesView.setOnClickListener(null);
    yesView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
