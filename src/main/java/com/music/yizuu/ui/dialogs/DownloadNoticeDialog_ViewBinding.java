/*
 * Connects a DownloadNoticeDialog to its layout. Two TextView fields are looked up, and two views
 * get debounced click listeners that call the dialog's onClose and onYes. The click views are kept
 * in fields so unbind can detach their listeners. unbind may run once; it nulls the dialog's
 * fields and the stored views.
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

public class DownloadNoticeDialog_ViewBinding implements Unbinder {
  private DownloadNoticeDialog target;

  private View viewClose;

  private View viewYes;

  @UiThread
  public DownloadNoticeDialog_ViewBinding(DownloadNoticeDialog target) {
    // Uses the dialog window's decor view as the search root, so the dialog's content view must be
    // set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadNoticeDialog_ViewBinding(final DownloadNoticeDialog target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.iljw, "field 'tv_title'", TextView.class);
    target.cb_downloadding_select = Utils.findRequiredViewAsType(source, R.id.icwj, "field 'cb_downloadding_select'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iexv, "method 'onClose'");
    viewClose = view;
    // ButterKnife's debounce flag is shared by all its click listeners. A quick tap on close and
    // then yes runs only the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.igfz, "method 'onYes'");
    viewYes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYes();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadNoticeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.cb_downloadding_select = null;

    // Listeners are removed before the references are dropped, so a later click on a
    // still-attached view cannot reach the released dialog.
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewYes.setOnClickListener(null);
    viewYes = null;
  }
}
