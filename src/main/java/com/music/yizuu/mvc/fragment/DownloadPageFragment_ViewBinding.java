/*
 * The constructor looks up five views under source and writes them straight into the fragment's
 * fields; unbind sets those same fields back to null, so the fragment holds no views afterwards.
 */
package com.music.yizuu.mvc.fragment;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.yizuu.R;

/**
 * Binds DownloadPageFragment's view fields by id; unbind releases them.
 */
public class DownloadPageFragment_ViewBinding implements Unbinder {
  private DownloadPageFragment target;

  @UiThread
  public DownloadPageFragment_ViewBinding(DownloadPageFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent from source or its view is not
    // of the given class, so source must be the inflated layout holding all five ids.
    target.expandListview = Utils.findRequiredViewAsType(source, R.id.ioak, "field 'expandListview'", ExpandableListView.class);
    target.tvUsed = Utils.findRequiredViewAsType(source, R.id.icpx, "field 'tvUsed'", TextView.class);
    target.tvAvailable = Utils.findRequiredViewAsType(source, R.id.inqo, "field 'tvAvailable'", TextView.class);
    target.downProgress = Utils.findRequiredViewAsType(source, R.id.iixj, "field 'downProgress'", ProgressBar.class);
    target.llBottonView = Utils.findRequiredViewAsType(source, R.id.ibyg, "field 'llBottonView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadPageFragment target = this.target;
    // The target is cleared on the first unbind, so a second unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here; a new view field needs a line in both
    // places.
    target.expandListview = null;
    target.tvUsed = null;
    target.tvAvailable = null;
    target.downProgress = null;
    target.llBottonView = null;
  }
}
