/*
 * Connects VideoEditFragment's six bound fields to views in its inflated layout, and undoes that
 * on unbind. Each view is looked up by id, and a missing view or a wrong type fails immediately,
 * with the quoted description in the error. The retry button is found once and used both for the
 * btnRetry field and for a debounced click listener that calls retryClick. The view is also kept
 * in retryView so unbind can remove the listener.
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

public class VideoEditFragment_ViewBinding implements Unbinder {
  private VideoEditFragment target;

  private View retryView;

  @UiThread
  public VideoEditFragment_ViewBinding(final VideoEditFragment target, View source) {
    this.target = target;

    View view;
    target.rcyv = Utils.findRequiredViewAsType(source, R.id.ifhh, "field 'rcyv'", RecyclerView.class);
    target.ly_progress = Utils.findRequiredView(source, R.id.iapr, "field 'ly_progress'");
    // A single lookup serves both the field and the click handler, and its description names both
    // so a missing view points at both uses.
    view = Utils.findRequiredView(source, R.id.igvp, "field 'btnRetry' and method 'retryClick'");
    target.btnRetry = Utils.castView(view, R.id.igvp, "field 'btnRetry'", Button.class);
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    VideoEditFragment target = this.target;
    // A second call throws. VideoEditFragment sets its unbinder to null after the first call so
    // this is never reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyv = null;
    target.ly_progress = null;
    target.btnRetry = null;
    target.tv_select_all = null;
    target.tv_delete = null;
    target.ly_button = null;

    retryView.setOnClickListener(null);
    retryView = null;
  }
}
