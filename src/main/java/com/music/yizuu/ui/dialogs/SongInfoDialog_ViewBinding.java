/*
 * Fills SongInfoDialog's fields from a root view and clears them again in unbind. Each id is
 * looked up under source and must exist with the expected type, or the lookup throws. The close
 * view goes both to tvClose and to closeView, whose listener forwards taps to onCloseClick.
 */
package com.music.yizuu.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;

/**
 * Binds fourteen labels of SongInfoDialog. Only the close text also takes clicks, through
 * onCloseClick.
 */
public class SongInfoDialog_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live; unbind clears it first so a second call throws.
   */
  private SongInfoDialog target;

  /**
   * Held here so unbind can remove the listener after it has already nulled tvClose on the dialog.
   */
  private View closeView;

  @UiThread
  public SongInfoDialog_ViewBinding(SongInfoDialog target) {
    // Searches the dialog window's decor view, so the dialog's content must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SongInfoDialog_ViewBinding(final SongInfoDialog target, View source) {
    this.target = target;
    target.tvArtist = Utils.findRequiredViewAsType(source, R.id.iiqv, "field 'tvArtist'", TextView.class);
    target.tvAlbum = Utils.findRequiredViewAsType(source, R.id.iowo, "field 'tvAlbum'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.ienq, "field 'tvTime'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.iicr, "field 'tvSize'", TextView.class);
    target.tvFilePath = Utils.findRequiredViewAsType(source, R.id.iosq, "field 'tvFilePath'", TextView.class);
    target.tvFilename = Utils.findRequiredViewAsType(source, R.id.ijzj, "field 'tvFilename'", TextView.class);
    target.tvShowInfo = Utils.findRequiredViewAsType(source, R.id.ikpc, "field 'tvShowInfo'", TextView.class);
    target.tvFilenameTitle = Utils.findRequiredViewAsType(source, R.id.ibog, "field 'tvFilenameTitle'", TextView.class);
    target.tvArtistTitle = Utils.findRequiredViewAsType(source, R.id.ionr, "field 'tvArtistTitle'", TextView.class);
    target.tvAlbumTitle = Utils.findRequiredViewAsType(source, R.id.iosw, "field 'tvAlbumTitle'", TextView.class);
    target.tvTimeTitle = Utils.findRequiredViewAsType(source, R.id.incg, "field 'tvTimeTitle'", TextView.class);
    target.tvSizeTitle = Utils.findRequiredViewAsType(source, R.id.ihnr, "field 'tvSizeTitle'", TextView.class);
    target.tvFilePathTitle = Utils.findRequiredViewAsType(source, R.id.ioyk, "field 'tvFilePathTitle'", TextView.class);
    // One lookup serves both field and listener; castView throws if the view isn't a TextView.
    View view = Utils.findRequiredView(source, R.id.ifuy, "field 'tvClose' and method 'onCloseClick'");
    target.tvClose = Utils.castView(view, R.id.ifuy, "field 'tvClose'", TextView.class);
    this.closeView = view;
    // Debounced, so a quick second tap is dropped; onCloseClick then switches on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SongInfoDialog target = this.target;
    // Guards against a repeat unbind, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared."); 
    this.target = null;
    target.tvArtist = null;
    target.tvAlbum = null;
    target.tvTime = null;
    target.tvSize = null;
    target.tvFilePath = null;
    target.tvFilename = null;
    target.tvShowInfo = null;
    target.tvFilenameTitle = null;
    target.tvArtistTitle = null;
    target.tvAlbumTitle = null;
    target.tvTimeTitle = null;
    target.tvSizeTitle = null;
    target.tvFilePathTitle = null;
    target.tvClose = null;
    // closeView, not the already-cleared tvClose, is used to remove the listener.
    this.closeView.setOnClickListener(null);
    this.closeView = null;
  }
}
