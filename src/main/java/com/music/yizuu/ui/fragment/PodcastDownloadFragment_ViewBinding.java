/*
 * Binds PodcastDownloadFragment's views from the inflated layout by id and wires its click
 * handlers through DebouncingOnClickListener. The edit and shuffle views both call onClickEditAll,
 * which tells them apart by view id, while the delete view calls onClickDeleteChoose. The clicked
 * views are kept in fields so unbind can clear their listeners along with the fragment's fields.
 * unbind may run once, and a second call throws IllegalStateException.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;
import com.music.yizuu.ui.irecyclerview.IRecyclerView;

public class PodcastDownloadFragment_ViewBinding implements Unbinder {
  private PodcastDownloadFragment target;

  /**
   * Held only so unbind can remove the click listener. The same holds for the two fields below.
   */
  private View editAllView;

  private View deleteChooseView;

  private View shuffleAllView;

  @UiThread
  public PodcastDownloadFragment_ViewBinding(final PodcastDownloadFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, using the description text in
    // its message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.inag, "field 'listView'", IRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.igxi, "field 'btnEditAll' and method 'onClickEditAll'");
    target.btnEditAll = Utils.castView(view, R.id.igxi, "field 'btnEditAll'", TextView.class);
    editAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEditAll(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ingu, "field 'btnDeleteChoose' and method 'onClickDeleteChoose'");
    target.btnDeleteChoose = Utils.castView(view, R.id.ingu, "field 'btnDeleteChoose'", TextView.class);
    deleteChooseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDeleteChoose();
      }
    });
    target.tv_sh_all = Utils.findRequiredViewAsType(source, R.id.igbh, "field 'tv_sh_all'", TextView.class);
    // shuffleAll is a plain View, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.iqfo, "field 'shuffleAll' and method 'onClickEditAll'");
    target.shuffleAll = view;
    shuffleAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEditAll(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PodcastDownloadFragment target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.btnEditAll = null;
    target.btnDeleteChoose = null;
    target.tv_sh_all = null;
    target.shuffleAll = null;

    editAllView.setOnClickListener(null);
    editAllView = null;
    deleteChooseView.setOnClickListener(null);
    deleteChooseView = null;
    shuffleAllView.setOnClickListener(null);
    shuffleAllView = null;
  }
}
