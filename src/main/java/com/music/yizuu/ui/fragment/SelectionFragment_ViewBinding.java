/*
 * Assigns SelectionFragment's six @BindView fields from the inflated view by id and routes retry
 * taps to retryClick through a debouncing listener. unbind may run once: it nulls the fields and
 * detaches that listener.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class SelectionFragment_ViewBinding implements Unbinder {
  private SelectionFragment target;

  /**
   * Kept so that unbind can detach the click listener independently of the target's btnRetry
   * field.
   */
  private View retryView;

  @UiThread
  public SelectionFragment_ViewBinding(final SelectionFragment target, View source) {
    this.target = target;

    View view;
    target.rcyv = Utils.findRequiredViewAsType(source, R.id.ifhh, "field 'rcyv'", RecyclerView.class);
    target.ly_progress = Utils.findRequiredView(source, R.id.iapr, "field 'ly_progress'");
    // One lookup serves both the btnRetry field and the retryClick handler, so a missing view
    // fails with a message naming both.
    view = Utils.findRequiredView(source, R.id.igvp, "field 'btnRetry' and method 'retryClick'");
    target.btnRetry = Utils.castView(view, R.id.igvp, "field 'btnRetry'", Button.class);
    retryView = view;
    // Rapid repeat taps are dropped, so a burst of taps does not run several reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retryClick();
      }
    });
    target.tv_select_all = Utils.findRequiredViewAsType(source, R.id.ioqo, "field 'tv_select_all'", TextView.class);
    target.tv_delete = Utils.findRequiredViewAsType(source, R.id.igha, "field 'tv_delete'", TextView.class);
    target.ly_button = Utils.findRequiredViewAsType(source, R.id.ibig, "field 'ly_button'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectionFragment target = this.target;
    // this.target is nulled before any field, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyv = null;
    target.ly_progress = null;
    target.btnRetry = null;
    target.tv_select_all = null;
    target.tv_delete = null;
    target.ly_button = null;

    // Detaching the listener releases the anonymous class's hold on the old target.
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
