/*
 * Binds all nine of SongActionDialog's view fields by id. Six of them get debounced listeners that
 * call the matching handler: play list, save list, download song, add next, download list and
 * close. A private reference to each clickable view lets unbind remove its listener after nulling
 * the target's fields. unbind throws if it is called a second time.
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

public class SongActionDialog_ViewBinding implements Unbinder {
  private SongActionDialog target;

  /**
   * This and the five references below are held only so unbind can remove the listeners.
   */
  private View playThisListView;

  private View savePlayListView;

  private View downloadThisSongView;

  private View addNextView;

  private View downloadThisListView;

  private View closeView;

  @UiThread
  public SongActionDialog_ViewBinding(SongActionDialog target) {
    // Every lookup below searches under the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SongActionDialog_ViewBinding(final SongActionDialog target, View source) {
    this.target = target;

    View view;
    // tvThisSong and tvAddNext only receive text; the add-next tap is bound to the surrounding
    // ly_add_next view, not to tvAddNext.
    target.tvThisSong = Utils.findRequiredViewAsType(source, R.id.inxv, "field 'tvThisSong'", TextView.class);
    view = Utils.findRequiredView(source, R.id.igvj, "field 'tvPlayThisList' and method 'onPlayThisList'");
    target.tvPlayThisList = Utils.castView(view, R.id.igvj, "field 'tvPlayThisList'", TextView.class);
    playThisListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayThisList();
      }
    });
    view = Utils.findRequiredView(source, R.id.ieec, "field 'tvSavePlayList' and method 'onSavePlayList'");
    target.tvSavePlayList = Utils.castView(view, R.id.ieec, "field 'tvSavePlayList'", TextView.class);
    savePlayListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSavePlayList();
      }
    });
    target.tvAddNext = Utils.findRequiredViewAsType(source, R.id.ilsl, "field 'tvAddNext'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.iljw, "field 'tvDesc'", TextView.class);
    // The download-song row gets its listener even when bindDescription later hides it.
    view = Utils.findRequiredView(source, R.id.ibji, "field 'ly_download_this_song' and method 'onDownloadThisSong'");
    target.ly_download_this_song = Utils.castView(view, R.id.ibji, "field 'ly_download_this_song'", LinearLayout.class);
    downloadThisSongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDownloadThisSong();
      }
    });
    view = Utils.findRequiredView(source, R.id.iaci, "field 'ly_add_next' and method 'onAddNext'");
    // ly_add_next is declared as a plain View, so unlike the other clickable views it needs no
    // cast.
    target.ly_add_next = view;
    addNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.ijbr, "field 'tv_download_this_list' and method 'onDownloadThisList'");
    target.tv_download_this_list = Utils.castView(view, R.id.ijbr, "field 'tv_download_this_list'", TextView.class);
    downloadThisListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDownloadThisList();
      }
    });
    // Each lookup runs only under this dialog's own decor view, so sharing the close id with
    // RetryDialog causes no clash.
    view = Utils.findRequiredView(source, R.id.ifuy, "field 'tv_close' and method 'onClose'");
    target.tv_close = Utils.castView(view, R.id.ifuy, "field 'tv_close'", TextView.class);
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
    SongActionDialog target = this.target;
    // The first unbind nulls target, so a second call throws before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvThisSong = null;
    target.tvPlayThisList = null;
    target.tvSavePlayList = null;
    target.tvAddNext = null;
    target.tvDesc = null;
    target.ly_download_this_song = null;
    target.ly_add_next = null;
    target.tv_download_this_list = null;
    target.tv_close = null;

    // Clearing each listener drops the anonymous class holding the dialog, so the views no longer
    // keep it reachable.
    playThisListView.setOnClickListener(null);
    playThisListView = null;
    savePlayListView.setOnClickListener(null);
    savePlayListView = null;
    downloadThisSongView.setOnClickListener(null);
    downloadThisSongView = null;
    addNextView.setOnClickListener(null);
    addNextView = null;
    downloadThisListView.setOnClickListener(null);
    downloadThisListView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
