/*
 * Binds PlayListPopup's views to its layout and routes clicks on four views to onPopClick. The
 * four are the play-type, favourite and clear containers and the close label. Each clickable view
 * is stored in a field so unbind can detach its listener. unbind also nulls the target's view
 * fields and can run only once.
 */
package com.music.yizuu.ui.popwindow;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class PlayListPopup_ViewBinding implements Unbinder {
  private PlayListPopup target;

  private View playTypeView;

  private View favView;

  private View clearView;

  private View closeView;

  @UiThread
  public PlayListPopup_ViewBinding(final PlayListPopup target, View source) {
    this.target = target;

    View view;
    // The view is found untyped first and then cast, so the same reference can be saved for unbind
    // and given a click listener.
    view = Utils.findRequiredView(source, R.id.inlc, "field 'mLlPlayTypeCtn' and method 'onPopClick'");
    target.mLlPlayTypeCtn = Utils.castView(view, R.id.inlc, "field 'mLlPlayTypeCtn'", LinearLayout.class);
    playTypeView = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeated clicks, so one burst of taps
    // reaches onPopClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override

      public void doClick(View p0) {
        // The clicked view is passed through so onPopClick can switch on its id.
        target.onPopClick(p0);
      }
    });
    target.mIvPlayList = Utils.findRequiredViewAsType(source, R.id.iehe, "field 'mIvPlayList'", ImageView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.ihwf, "field 'mTvType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icir, "field 'mLlFavCtn' and method 'onPopClick'");
    target.mLlFavCtn = Utils.castView(view, R.id.icir, "field 'mLlFavCtn'", LinearLayout.class);
    favView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override

      public void doClick(View p0) {
        target.onPopClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iiqh, "field 'mLlClearCtn' and method 'onPopClick'");
    target.mLlClearCtn = Utils.castView(view, R.id.iiqh, "field 'mLlClearCtn'", LinearLayout.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override

      public void doClick(View p0) {
        target.onPopClick(p0);
      }
    });
    target.mRlList = Utils.findRequiredViewAsType(source, R.id.igqe, "field 'mRlList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ifuy, "field 'mTvClose' and method 'onPopClick'");
    target.mTvClose = Utils.castView(view, R.id.ifuy, "field 'mTvClose'", TextView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override

      public void doClick(View p0) {
        target.onPopClick(p0);
      }
    });
    target.tv_addto = Utils.findRequiredViewAsType(source, R.id.ijkl, "field 'tv_addto'", TextView.class);
    target.tv_clear = Utils.findRequiredViewAsType(source, R.id.ibsf, "field 'tv_clear'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayListPopup target = this.target;
    // Nulling target below makes any second call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlPlayTypeCtn = null;
    target.mIvPlayList = null;
    target.mTvType = null;
    target.mLlFavCtn = null;
    target.mLlClearCtn = null;
    target.mRlList = null;
    target.mTvClose = null;
    target.tv_addto = null;
    target.tv_clear = null;

    // Removing the listeners stops these views from holding the anonymous listeners that reference
    // the popup.
    playTypeView.setOnClickListener(null);
    playTypeView = null;
    favView.setOnClickListener(null);
    favView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
