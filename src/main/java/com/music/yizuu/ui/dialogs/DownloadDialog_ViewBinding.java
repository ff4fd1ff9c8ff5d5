/*
 * Binds a DownloadDialog's views and click handlers from a view tree, and undoes that on unbind.
 * The constructor looks up each required view by id, stores it in the dialog's fields, and wires
 * the two clickable views to the dialog's handler methods. Those two views are also kept here so
 * unbind can detach their listeners. unbind works once after binding; a second call throws.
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

public class DownloadDialog_ViewBinding implements Unbinder {
  private DownloadDialog target;

  /**
   * Kept so unbind can clear the listener on the view that also fills tv_start_all, after the
   * dialog field itself has been nulled.
   */
  private View viewStartAll;

  private View viewClose;

  @UiThread
  public DownloadDialog_ViewBinding(DownloadDialog target) {
    // Uses the dialog window's decor view as the lookup root, so the window must already exist
    // when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadDialog_ViewBinding(final DownloadDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the tree, putting the quoted description
    // in the message.
    view = Utils.findRequiredView(source, R.id.ioui, "field 'tv_start_all' and method 'onDownload'");
    target.tv_start_all = Utils.castView(view, R.id.ioui, "field 'tv_start_all'", TextView.class);
    viewStartAll = view;
    // The debouncing listener drops a click that arrives too soon after another, so rapid taps
    // call onDownload once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDownload();
      }
    });
    view = Utils.findRequiredView(source, R.id.ifuy, "field 'tvClose' and method 'onClose'");
    target.tvClose = Utils.castView(view, R.id.ifuy, "field 'tvClose'", TextView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
    // tvDesc is only looked up and cast, with no click handler, so unbind only nulls it.
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.iljw, "field 'tvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadDialog target = this.target;
    // Clearing target before anything else makes any later unbind hit this exception rather than a
    // null view below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_start_all = null;
    target.tvClose = null;
    target.tvDesc = null;

    // Removing the listeners releases the anonymous classes, which hold the final target
    // reference.
    viewStartAll.setOnClickListener(null);
    viewStartAll = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
