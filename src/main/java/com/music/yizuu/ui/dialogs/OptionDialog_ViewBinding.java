/*
 * Attaches OptionDialog's bound fields and click targets to views found under a root view, and
 * detaches them in unbind(). When only the dialog is given, the root is its window's decor view,
 * so the dialog content must already be set. Three views, ikwl, ihzz and icav, are both fields and
 * click targets, so each is found once and then cast; ijsn is a click target only. unbind() may
 * run once; a second call throws.
 */
package com.music.yizuu.ui.dialogs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;

/**
 * Binds OptionDialog's views by ID. All four clickable views go to onActionClick, which tells them
 * apart by view ID.
 */
public class OptionDialog_ViewBinding implements Unbinder {
  private OptionDialog target;

  /**
   * Click targets are kept so unbind() can clear their listeners.
   */
  private View deleteView;

  private View renameView;

  private View saveView;

  /**
   * Holds the ijsn view, which onActionClick handles as play; it is not the vYtb layout (iocs).
   */
  private View ytbView;

  @UiThread
  public OptionDialog_ViewBinding(OptionDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OptionDialog_ViewBinding(final OptionDialog target, View source) {
    this.target = target;

    View view;
    target.tvname = Utils.findRequiredViewAsType(source, R.id.ijie, "field 'tvname'", TextView.class);
    target.vYtb = Utils.findRequiredViewAsType(source, R.id.iocs, "field 'vYtb'", LinearLayout.class);
    // findRequiredView followed by castView lets one lookup serve both the vDelete field and the
    // click listener; castView throws if the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ikwl, "field 'vDelete' and method 'onActionClick'");
    target.vDelete = Utils.castView(view, R.id.ikwl, "field 'vDelete'", LinearLayout.class);
    deleteView = view;
    // The debouncing listener hands the clicked view on so onActionClick can switch on its ID, and
    // drops a second tap in the same frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ihzz, "field 'vRename' and method 'onActionClick'");
    target.vRename = Utils.castView(view, R.id.ihzz, "field 'vRename'", LinearLayout.class);
    renameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icav, "field 'll_save' and method 'onActionClick'");
    target.ll_save = Utils.castView(view, R.id.icav, "field 'll_save'", LinearLayout.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClick(p0);
      }
    });
    target.tv_desc_play = Utils.findRequiredViewAsType(source, R.id.iaqh, "field 'tv_desc_play'", TextView.class);
    target.tv_desc_save = Utils.findRequiredViewAsType(source, R.id.ikwg, "field 'tv_desc_save'", TextView.class);
    target.tv_set_ring = Utils.findRequiredViewAsType(source, R.id.ipnp, "field 'tv_set_ring'", TextView.class);
    target.tv_send = Utils.findRequiredViewAsType(source, R.id.icjw, "field 'tv_send'", TextView.class);
    target.tv_information = Utils.findRequiredViewAsType(source, R.id.ilkr, "field 'tv_information'", TextView.class);
    target.tv_desc_delete = Utils.findRequiredViewAsType(source, R.id.igax, "field 'tv_desc_delete'", TextView.class);
    // Found without a cast because no field holds it; only its click is wired.
    view = Utils.findRequiredView(source, R.id.ijsn, "method 'onActionClick'");
    ytbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OptionDialog target = this.target;
    // Fails on a second call, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvname = null;
    target.vYtb = null;
    target.vDelete = null;
    target.vRename = null;
    target.ll_save = null;
    target.tv_desc_play = null;
    target.tv_desc_save = null;
    target.tv_set_ring = null;
    target.tv_send = null;
    target.tv_information = null;
    target.tv_desc_delete = null;

    // Removing the listeners drops each view's reference to the dialog, whose handler they
    // captured.
    deleteView.setOnClickListener(null);
    deleteView = null;
    renameView.setOnClickListener(null);
    renameView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    ytbView.setOnClickListener(null);
    ytbView = null;
  }
}
