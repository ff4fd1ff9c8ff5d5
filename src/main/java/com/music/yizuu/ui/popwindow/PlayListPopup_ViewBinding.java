/*
 * Connects PlayListPopup to its inflated layout by looking up seven required views by id and
 * storing them in the popup's fields. Three of them, the play-type row, the clear row and the
 * close text, get debouncing click listeners that forward to onPopClick. These views are also kept
 * here so unbind can detach them. unbind clears all the fields and listeners, and calling it twice
 * throws IllegalStateException.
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

    /**
     * The play-type row is kept here only so unbind can remove its listener.
     */
    private View playTypeView;

    private View clearView;

    private View closeView;

    @UiThread
    public PlayListPopup_ViewBinding(PlayListPopup target, View source) {
        this.target = target;

        // Lookup throws if the layout lacks this id, and the description string names the field
        // and method in that error.
        View view =
                Utils.findRequiredView(source, R.id.inlc, "field 'mLlPlayTypeCtn' and method 'onPopClick'");
        target.mLlPlayTypeCtn = Utils.castView(view, R.id.inlc, "field 'mLlPlayTypeCtn'", LinearLayout.class);
        playTypeView = view;
        // The debouncing listener from ButterKnife drops extra clicks that arrive in quick
        // succession, so one tap changes the mode only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPopClick(v);
            }
        });
        target.mIvPlayList = Utils.findRequiredViewAsType(source, R.id.iehe, "field 'mIvPlayList'", ImageView.class);
        target.mTvType = Utils.findRequiredViewAsType(source, R.id.ihwf, "field 'mTvType'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iiqh, "field 'mLlClearCtn' and method 'onPopClick'");
        target.mLlClearCtn = Utils.castView(view, R.id.iiqh, "field 'mLlClearCtn'", LinearLayout.class);
        clearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPopClick(v);
            }
        });
        target.mRlList = Utils.findRequiredViewAsType(source, R.id.igqe, "field 'mRlList'", RecyclerView.class);
        // The close text is both a bound field and a click target, so it is looked up once and
        // then cast.
        view = Utils.findRequiredView(source, R.id.ifuy, "field 'mTvClose' and method 'onPopClick'");
        target.mTvClose = Utils.castView(view, R.id.ifuy, "field 'mTvClose'", TextView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPopClick(v);
            }
        });
        target.tv_clear = Utils.findRequiredViewAsType(source, R.id.ibsf, "field 'tv_clear'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlayListPopup target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a second unbind fails at the check above
        // instead of clearing twice.
        this.target = null;

        target.mLlPlayTypeCtn = null;
        target.mIvPlayList = null;
        target.mTvType = null;
        target.mLlClearCtn = null;
        target.mRlList = null;
        target.mTvClose = null;
        target.tv_clear = null;

        // Each listener is removed before its view reference is dropped, so the views no longer
        // call back into the popup.
        playTypeView.setOnClickListener(null);
        playTypeView = null;
        clearView.setOnClickListener(null);
        clearView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
