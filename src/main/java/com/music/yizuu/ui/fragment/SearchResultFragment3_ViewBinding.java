/*
 * Binds a SearchResultFragment3 to its layout by finding four required views by id and storing
 * them in its fields. unbind sets them back to null and throws IllegalStateException on a second
 * call.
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

public class SearchResultFragment3_ViewBinding implements Unbinder {
    private SearchResultFragment3 target;

    @UiThread
    public SearchResultFragment3_ViewBinding(SearchResultFragment3 target, View source) {
        this.target = target;

        // The list, swipe layout and error view use the same ids as BaseListFragment's binding.
        // The loading view here is a RelativeLayout under its own id.
        target.mRecyclerview = Utils.findRequiredViewAsType(source, com.music.yizuu.R.id.ikzv, "field 'mRecyclerview'", RecyclerView.class);
        target.mSwipeLayout = Utils.findRequiredViewAsType(source, com.music.yizuu.R.id.ijlc, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
        target.mLayoutLoading = Utils.findRequiredViewAsType(source, com.music.yizuu.R.id.ijna, "field 'mLayoutLoading'", RelativeLayout.class);
        target.error = Utils.findRequiredView(source, com.music.yizuu.R.id.ioel, "field 'error'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchResultFragment3 target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a repeat unbind fail at the check above.
        this.target = null;

        target.mRecyclerview = null;
        target.mSwipeLayout = null;
        target.mLayoutLoading = null;
        target.error = null;
    }
}
