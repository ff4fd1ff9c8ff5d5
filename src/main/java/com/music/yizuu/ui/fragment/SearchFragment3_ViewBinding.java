/*
 * Connects a SearchFragment3 to its inflated view by looking up six views by id and assigning them
 * to the fragment's fields, throwing if any is missing or not of the expected type; no click
 * handlers are wired. unbind clears those fields once and throws if it is called again.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.yizuu.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchFragment3_ViewBinding implements Unbinder {
    private SearchFragment3 target;

    @UiThread
    public SearchFragment3_ViewBinding(SearchFragment3 target, View source) {
        this.target = target;

        target.mTagsLayout = Utils.findRequiredViewAsType(source, R.id.icjl, "field 'mTagsLayout'", TagFlowLayout.class);
        target.mTvClear = Utils.findRequiredViewAsType(source, R.id.ibsf, "field 'mTvClear'", TextView.class);
        target.tv_trend = Utils.findRequiredViewAsType(source, R.id.iiok, "field 'tv_trend'", TextView.class);
        target.tv_history = Utils.findRequiredViewAsType(source, R.id.ioee, "field 'tv_history'", TextView.class);
        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.ikzv, "field 'mRecyclerview'", RecyclerView.class);
        target.mLlHistory = Utils.findRequiredViewAsType(source, R.id.ielg, "field 'mLlHistory'", LinearLayout.class);
    }

    @Override
    @CallSuper
          public void unbind() {
        SearchFragment3 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a second unbind hit the check above and throw
        // rather than run twice.
        this.target = null;

        target.mTagsLayout = null;
        target.mTvClear = null;
        target.tv_trend = null;
        target.tv_history = null;
        target.mRecyclerview = null;
        target.mLlHistory = null;
    }
}
