/*
 * Binds DownloadPromptDialog's three TextViews; the download and close views also get debounced
 * click listeners that call onDownload and onClose. Each clickable view is found once with
 * findRequiredView and then cast to TextView for the field. It is also kept as viewDownload or
 * viewClose so unbind can remove its listener. unbind works once; a second call throws
 * IllegalStateException.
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

public class DownloadPromptDialog_ViewBinding implements Unbinder {
  private DownloadPromptDialog target;

  private View viewDownload;

  private View viewClose;

  @UiThread
  public DownloadPromptDialog_ViewBinding(DownloadPromptDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadPromptDialog_ViewBinding(final DownloadPromptDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.iljw, "field 'tvTitle'", TextView.class);
    // The description names both the field and the method, so the exception text is exact if the
    // id is missing. castView then throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.ignl, "field 'tvDownload' and method 'onDownload'");
    target.tvDownload = Utils.castView(view, R.id.ignl, "field 'tvDownload'", TextView.class);
    viewDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownload();
      }
    });
    view = Utils.findRequiredView(source, R.id.ifuy, "field 'tvClose' and method 'onClose'");
    target.tvClose = Utils.castView(view, R.id.ifuy, "field 'tvClose'", TextView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadPromptDialog target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDownload = null;
    target.tvClose = null;

    viewDownload.setOnClickListener(null);
    viewDownload = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
