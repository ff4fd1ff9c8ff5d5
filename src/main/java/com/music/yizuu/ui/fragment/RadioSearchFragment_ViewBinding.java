/*
 * Binds RadioSearchFragment's list, swipe layout, loading view and error view from the inflated
 * view, and clears those fields on unbind.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class RadioSearchFragment_ViewBinding implements Unbinder {
    private RadioSearchFragment target;

    @UiThread
    public RadioSearchFragment_ViewBinding(RadioSearchFragment target, View source) {
        this.target = target;
        // Throws if the view is missing or of another type, naming the field in the message.
        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.ikzv, "field 'mRecyclerview'", RecyclerView.class);
        target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.ijlc, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
        target.mLayoutLoading = Utils.findRequiredViewAsType(source, R.id.ijna, "field 'mLayoutLoading'", RelativeLayout.class);
        target.error = Utils.findRequiredView(source, R.id.ioel, "field 'error'");
    }

    @Override
    @CallSuper
    public void unbind() {
        RadioSearchFragment target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so any repeat call is caught by the null check
        // above.
        this.target = null;
        target.mRecyclerview = null;
        target.mSwipeLayout = null;
        target.mLayoutLoading = null;
        target.error = null;
    }
}
