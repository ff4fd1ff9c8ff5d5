/*
 * Binds DiscoveryActivity's five view fields by id under a root view, and routes clicks on the
 * back icon to onBackClick through a debouncing listener. The back view is also kept in
 * ivBackView, so unbind can remove its listener after clearing the fields. The one-argument
 * constructor binds against the activity window's decor view.
 */
package com.music.yizuu.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class DiscoveryActivity_ViewBinding implements Unbinder {
  private DiscoveryActivity target;

  /**
   * Holds the back view only so unbind can detach its click listener.
   */
  private View ivBackView;

  @UiThread
  public DiscoveryActivity_ViewBinding(DiscoveryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiscoveryActivity_ViewBinding(final DiscoveryActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.ifaq, "field 'tvTitle'", TextView.class);
    // The view is found once as a plain View and then cast to ImageView for the field, so the same
    // instance gets both the field and the listener.
    view = Utils.findRequiredView(source, R.id.iilx, "field 'ivBack' and method 'onBackClick'");
    target.ivBack = Utils.castView(view, R.id.iilx, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener ignores clicks that arrive too quickly after the previous one, so a
    // fast double tap calls onBackClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick(v);
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.ikzv, "field 'listView'", RecyclerView.class);
    target.loading = Utils.findRequiredView(source, R.id.iovp, "field 'loading'");
    target.error = Utils.findRequiredView(source, R.id.ioel, "field 'error'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoveryActivity target = this.target;
    // Unbinding twice throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivBack = null;
    target.listView = null;
    target.loading = null;
    target.error = null;

    // Removing the listener means the view no longer holds the activity through it.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
