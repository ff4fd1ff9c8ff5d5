/*
 * Fills SongMenuDialog's view fields from a root view and clears them in unbind. The constructor
 * looks up each id under source, throwing if a view is missing or of the wrong type. It puts a
 * debounced listener on seven rows that forwards the tapped view to onActionClick, whose switch
 * picks the action by id. The dialog's onCreate reads tvname, ll_save and vDelete, which stay null
 * until this constructor has run.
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
 * Binds SongMenuDialog's twelve view fields and wires seven rows to onActionClick. Unlike the options
 * binding, the save row is also stored, in ll_save, so onCreate can hide it.
 */
public class SongMenuDialog_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live; unbind nulls it before anything else.
   */
  private SongMenuDialog target;

  /**
   * deleteView, renameView and saveView are also dialog fields; playView, shareView, ringView and
   * infoView are held only here.
   */
  private View deleteView;

  private View renameView;

  private View saveView;

  private View playView;

  private View shareView;

  private View ringView;

  private View infoView;

  @UiThread
  public SongMenuDialog_ViewBinding(SongMenuDialog target) {
    // Searches the dialog window's decor view, so the dialog's content must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SongMenuDialog_ViewBinding(final SongMenuDialog target, View source) {
    this.target = target;
    // Text and layout fields with no listener; the quoted text names the field if the lookup
    // fails.
    target.tvname = Utils.findRequiredViewAsType(source, R.id.ijie, "field 'tvname'", TextView.class);
    target.tv_desc_play = Utils.findRequiredViewAsType(source, R.id.iaqh, "field 'tv_desc_play'", TextView.class);
    target.tv_desc_save = Utils.findRequiredViewAsType(source, R.id.ikwg, "field 'tv_desc_save'", TextView.class);
    target.vYtb = Utils.findRequiredViewAsType(source, R.id.iocs, "field 'vYtb'", LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.ikwl, "field 'vDelete' and method 'onActionClick'");
    target.vDelete = Utils.castView(view, R.id.ikwl, "field 'vDelete'", LinearLayout.class);
    this.deleteView = view;
    // Debounced: a second tap before the main thread re-enables clicks is dropped, so one tap runs
    // onActionClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClick(v);
      }
    });
    // Same lookup, cast and listener as the delete row.
    view = Utils.findRequiredView(source, R.id.ihzz, "field 'vRename' and method 'onActionClick'");
    target.vRename = Utils.castView(view, R.id.ihzz, "field 'vRename'", LinearLayout.class);
    this.renameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClick(v);
      }
    });
    // The listener is set even though onCreate hides this row with View.GONE; a gone view takes no
    // taps, so it fires only if the row is shown again.
    view = Utils.findRequiredView(source, R.id.icav, "field 'll_save' and method 'onActionClick'");
    target.ll_save = Utils.castView(view, R.id.icav, "field 'll_save'", LinearLayout.class);
    this.saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClick(v);
      }
    });
    target.tv_set_ring = Utils.findRequiredViewAsType(source, R.id.ipnp, "field 'tv_set_ring'", TextView.class);
    target.tv_send = Utils.findRequiredViewAsType(source, R.id.icjw, "field 'tv_send'", TextView.class);
    target.tv_information = Utils.findRequiredViewAsType(source, R.id.ilkr, "field 'tv_information'", TextView.class);
    // tv_desc_rename has no counterpart in DownloadMenuDialog's binding.
    target.tv_desc_rename = Utils.findRequiredViewAsType(source, R.id.ieeh, "field 'tv_desc_rename'", TextView.class);
    target.tv_desc_delete = Utils.findRequiredViewAsType(source, R.id.igax, "field 'tv_desc_delete'", TextView.class);
    // From here only listeners are attached; the description names just the method, since no
    // dialog field receives these views.
    view = Utils.findRequiredView(source, R.id.ijsn, "method 'onActionClick'");
    this.playView = view;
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
    view = Utils.findRequiredView(source, R.id.ignc, "method 'onActionClick'");
    this.ringView = view;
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
    SongMenuDialog target = this.target;
    // A second call throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared."); 
    this.target = null;
    // All twelve fields are cleared; the dialog's methods that read them would find null after
    // this.
    target.tvname = null;
    target.tv_desc_play = null;
    target.tv_desc_save = null;
    target.vYtb = null;
    target.vDelete = null;
    target.vRename = null;
    target.ll_save = null;
    target.tv_set_ring = null;
    target.tv_send = null;
    target.tv_information = null;
    target.tv_desc_rename = null;
    target.tv_desc_delete = null;
    // Each row drops its listener before the reference goes, so later taps no longer reach
    // onActionClick.
    this.deleteView.setOnClickListener(null);
    this.deleteView = null;
    this.renameView.setOnClickListener(null);
    this.renameView = null;
    this.saveView.setOnClickListener(null);
    this.saveView = null;
    this.playView.setOnClickListener(null);
    this.playView = null;
    this.shareView.setOnClickListener(null);
    this.shareView = null;
    this.ringView.setOnClickListener(null);
    this.ringView = null;
    this.infoView.setOnClickListener(null);
    this.infoView = null;
  }
}
