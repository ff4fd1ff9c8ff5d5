/*
 * Binds a RemoveAdsDialog to its layout. It fills the description, card, label and close fields,
 * and attaches debouncing click listeners so that the card calls onSubmitClick and the close text
 * calls onClose. The card and close views serve both as fields and as click targets, so each is
 * found once and then cast. unbind clears every field and both listeners, and throws if it runs
 * again.
 */
package com.music.yizuu.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class RemoveAdsDialog_ViewBinding implements Unbinder {
  private RemoveAdsDialog target;

  private View removeAdsView;

  private View closeView;

  @UiThread
  public RemoveAdsDialog_ViewBinding(RemoveAdsDialog target) {
    // Uses the decor view, so the content must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RemoveAdsDialog_ViewBinding(final RemoveAdsDialog target, View source) {
    this.target = target;

    View view;
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.iljw, "field 'tvDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ioev, "field 'rl_remove_ads' and method 'onSubmitClick'");
    // castView throws if the view found for this id is not a CardView.
    target.rl_remove_ads = Utils.castView(view, R.id.ioev, "field 'rl_remove_ads'", CardView.class);
    removeAdsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitClick();
      }
    });
    target.tv_remove_ads = Utils.findRequiredViewAsType(source, R.id.ipwj, "field 'tv_remove_ads'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ifuy, "field 'tvClose' and method 'onClose'");
    target.tvClose = Utils.castView(view, R.id.ifuy, "field 'tvClose'", TextView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RemoveAdsDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind hits the check above.
    this.target = null;

    target.tvDesc = null;
    target.rl_remove_ads = null;
    target.tv_remove_ads = null;
    target.tvClose = null;

    removeAdsView.setOnClickListener(null);
    removeAdsView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
