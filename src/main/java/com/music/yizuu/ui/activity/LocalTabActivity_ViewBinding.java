/*
 * Binds seven views of LocalTabActivity and attaches debounced click listeners to the back icon
 * and the tasks row, forwarding taps to onBackClick and onTasksClick. The two clickable views are
 * kept in fields so that unbind can detach their listeners after clearing the activity's fields.
 */
package com.music.yizuu.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.music.yizuu.R;

/**
 * Binding class for LocalTabActivity.
 */
public class LocalTabActivity_ViewBinding implements Unbinder {
  private LocalTabActivity target;
  private View backClickView;
  private View tasksClickView;

  @UiThread
  public LocalTabActivity_ViewBinding(LocalTabActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalTabActivity_ViewBinding(final LocalTabActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.dDkU, "field 'toolbar'", Toolbar.class);
    View view;
    // One lookup serves both the field and the click listener, and castView then checks that the
    // view is an ImageView.
    view = Utils.findRequiredView(source, R.id.dfbZ, "field 'ivBack' and method 'onBackClick'");
    target.ivBack = Utils.castView(view, R.id.dfbZ, "field 'ivBack'", ImageView.class);
    backClickView = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive in quick succession, so
    // rapid taps do not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed on because onBackClick switches on its id.
        target.onBackClick(clicked);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.ddEN, "field 'tvTitle'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.dplr, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.dAIK, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.dOxL, "field 'rlDoing' and method 'onTasksClick'");
    target.rlDoing = Utils.castView(view, R.id.dOxL, "field 'rlDoing'", RelativeLayout.class);
    tasksClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTasksClick();
      }
    });
    target.tvDoingNum = Utils.findRequiredViewAsType(source, R.id.dLLB, "field 'tvDoingNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalTabActivity target = this.target;
    // A repeat call throws here, because this.target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.toolbar = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.rlDoing = null;
    target.tvDoingNum = null;
    // Listeners are removed so that the views no longer call back into the unbound activity.
    backClickView.setOnClickListener(null);
    backClickView = null;
    tasksClickView.setOnClickListener(null);
    tasksClickView = null;
  }
}
