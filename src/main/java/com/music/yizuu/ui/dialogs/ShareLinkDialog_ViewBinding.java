/*
 * Connects ShareLinkDialog to its inflated layout. The title and description are looked up as
 * plain fields. The share, copy and close views are also stored and given debouncing click
 * listeners that forward taps to onViewClicked. unbind clears the dialog's fields, detaches the
 * three listeners and may run only once.
 */
package com.music.yizuu.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class ShareLinkDialog_ViewBinding implements Unbinder {
  private ShareLinkDialog target;

  /**
   * Kept only so unbind can remove the click listener from the share view.
   */
  private View shareLinkView;

  private View copyView;

  private View closeView;

  @UiThread
  public ShareLinkDialog_ViewBinding(ShareLinkDialog target) {
    // Uses the window's decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareLinkDialog_ViewBinding(final ShareLinkDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.iljw, "field 'tvTitle'", TextView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.ijij, "field 'tvDes'", TextView.class);
    // A missing id makes the lookup fail with an exception that names both the field and
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.icsy, "field 'tvShareLink' and method 'onViewClicked'");
    target.tvShareLink = Utils.castView(view, R.id.icsy, "field 'tvShareLink'", TextView.class);
    shareLinkView = view;
    // Debounced so a rapid double tap cannot start two share choosers.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ilsa, "field 'tvCopy' and method 'onViewClicked'");
    target.tvCopy = Utils.castView(view, R.id.ilsa, "field 'tvCopy'", TextView.class);
    copyView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ifuy, "field 'tvClose' and method 'onViewClicked'");
    target.tvClose = Utils.castView(view, R.id.ifuy, "field 'tvClose'", TextView.class);
    closeView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareLinkDialog target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDes = null;
    target.tvShareLink = null;
    target.tvCopy = null;
    target.tvClose = null;

    // Detaching the listeners releases their hold on the dialog.
    shareLinkView.setOnClickListener(null);
    shareLinkView = null;
    copyView.setOnClickListener(null);
    copyView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
