/*
 * Butter Knife binding for FeedbackFragment. The constructor finds the two input fields and the
 * TextView in the inflated layout, assigns them to the fragment, and routes clicks on the submit
 * view to onViewClicked. unbind reverses all of this and may succeed only once.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class FeedbackFragment_ViewBinding implements Unbinder {
  private FeedbackFragment target;

  /**
   * Kept only so unbind can detach the click listener from the submit view.
   */
  private View submitClickListener;

  @UiThread
  public FeedbackFragment_ViewBinding(final FeedbackFragment target, View source) {
    this.target = target;

    View view;
    target.mEtDesc = Utils.findRequiredViewAsType(source, R.id.ijar, "field 'mEtDesc'", EditText.class);
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.ilpq, "field 'mEtEmail'", EditText.class);
    target.tv_remove_ads = Utils.findRequiredViewAsType(source, R.id.ipwj, "field 'tv_remove_ads'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iehb, "method 'onViewClicked'");
    submitClickListener = view;
    // The debouncing listener ignores repeat clicks that arrive before it re-enables itself, so a
    // fast double tap normally submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackFragment target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of silently repeating
    // the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtDesc = null;
    target.mEtEmail = null;
    target.tv_remove_ads = null;

    submitClickListener.setOnClickListener(null);
    submitClickListener = null;
  }
}
