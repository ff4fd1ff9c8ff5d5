/*
 * Fills DownloadMenuDialog's view fields from a root view and undoes it in unbind. The constructor
 * looks up each id under source, assigns eleven fields on the dialog and puts a debounced listener
 * on seven rows. Three of those rows are also dialog fields (vDelete, ll_ring, vRename), and the
 * other four are held only here. unbind may run once: it clears the target, every field it set and
 * every listener.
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
 * Binds DownloadMenuDialog's views and routes seven clickable rows to its onActionClick. The View
 * fields keep those rows so unbind can detach their listeners.
 */
public class DownloadMenuDialog_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live; unbind nulls it, which is how a repeat unbind is detected.
   */
  private DownloadMenuDialog target;

  private View deleteView;

  private View ringView;

  private View renameView;

  /**
   * playView, saveView, shareView and infoView are the rows that never reach a dialog field.
   */
  private View playView;

  private View saveView;

  private View shareView;

  private View infoView;

  @UiThread
  public DownloadMenuDialog_ViewBinding(DownloadMenuDialog target) {
    // Searches the dialog window's decor view, so the dialog's content must already be set; a
    // missing id makes the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadMenuDialog_ViewBinding(final DownloadMenuDialog target, View source) {
    this.target = target;
    // findRequiredViewAsType throws if the id isn't found or the view isn't of the given class;
    // the quoted text names the field in that message.
    target.tvname = Utils.findRequiredViewAsType(source, R.id.ijie, "field 'tvname'", TextView.class);
    target.vYtb = Utils.findRequiredViewAsType(source, R.id.iocs, "field 'vYtb'", LinearLayout.class);
    // This row is both stored in vDelete and wired to onActionClick. castView throws if the view
    // isn't a LinearLayout.
    View view = Utils.findRequiredView(source, R.id.ikwl, "field 'vDelete' and method 'onActionClick'");
    target.vDelete = Utils.castView(view, R.id.ikwl, "field 'vDelete'", LinearLayout.class);
    this.deleteView = view;
    // DebouncingOnClickListener drops a repeat click that lands before the main thread re-enables
    // clicks, so one tap can't run onActionClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClick(v);
      }
    });
    // Same lookup, cast and listener as the delete row; every row calls the same onActionClick,
    // which gets the tapped view to tell them apart.
    view = Utils.findRequiredView(source, R.id.ignc, "field 'll_ring' and method 'onActionClick'");
    target.ll_ring = Utils.castView(view, R.id.ignc, "field 'll_ring'", LinearLayout.class);
    this.ringView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ihzz, "field 'vRename' and method 'onActionClick'");
    target.vRename = Utils.castView(view, R.id.ihzz, "field 'vRename'", LinearLayout.class);
    this.renameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClick(v);
      }
    });
    // Text views bound as fields only, with no listener.
    target.tv_desc_play = Utils.findRequiredViewAsType(source, R.id.iaqh, "field 'tv_desc_play'", TextView.class);
    target.tv_desc_save = Utils.findRequiredViewAsType(source, R.id.ikwg, "field 'tv_desc_save'", TextView.class);
    target.tv_set_ring = Utils.findRequiredViewAsType(source, R.id.ipnp, "field 'tv_set_ring'", TextView.class);
    target.tv_send = Utils.findRequiredViewAsType(source, R.id.icjw, "field 'tv_send'", TextView.class);
    target.tv_information = Utils.findRequiredViewAsType(source, R.id.ilkr, "field 'tv_information'", TextView.class);
    target.tv_desc_delete = Utils.findRequiredViewAsType(source, R.id.igax, "field 'tv_desc_delete'", TextView.class);
    // Only the listener is attached here; the description string names just the method, since no
    // field receives this view.
    view = Utils.findRequiredView(source, R.id.ijsn, "method 'onActionClick'");
    this.playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.icav, "method 'onActionClick'");
    this.saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.igry, "method 'onActionClick'");
    this.shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ijvp, "method 'onActionClick'");
    this.infoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadMenuDialog target = this.target;
    // target is nulled before anything else, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared."); 
    this.target = null;
    // Clears all eleven fields the constructor assigned on the dialog.
    target.tvname = null;
    target.vYtb = null;
    target.vDelete = null;
    target.ll_ring = null;
    target.vRename = null;
    target.tv_desc_play = null;
    target.tv_desc_save = null;
    target.tv_set_ring = null;
    target.tv_send = null;
    target.tv_information = null;
    target.tv_desc_delete = null;
    // Each stored row loses its listener before its reference is dropped, so a later tap no longer
    // reaches the dialog.
    this.deleteView.setOnClickListener(null);
    this.deleteView = null;
    this.ringView.setOnClickListener(null);
    this.ringView = null;
    this.renameView.setOnClickListener(null);
    this.renameView = null;
    this.playView.setOnClickListener(null);
    this.playView = null;
    this.saveView.setOnClickListener(null);
    this.saveView = null;
    this.shareView.setOnClickListener(null);
    this.shareView = null;
    this.infoView.setOnClickListener(null);
    this.infoView = null;
  }
}
