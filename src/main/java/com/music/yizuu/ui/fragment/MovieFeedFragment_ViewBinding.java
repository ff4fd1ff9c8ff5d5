/*
 * Connects a MovieFeedFragment to its inflated view. The constructor looks up four views by id and
 * assigns them to the fragment's fields, throwing if any is missing or of the wrong type, and
 * sends clicks on the retry button to retryClick. unbind reverses this once, clearing the fields
 * and the click listener; a second call throws.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MovieFeedFragment_ViewBinding implements Unbinder {
    private MovieFeedFragment target;

    private View view;

    @UiThread
    public MovieFeedFragment_ViewBinding(final MovieFeedFragment target, View source) {
        this.target = target;

        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.icly, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.rcyv = Utils.findRequiredViewAsType(source, R.id.ifhh, "field 'rcyv'", RecyclerView.class);
        target.ly_progress = Utils.findRequiredView(source, R.id.iapr, "field 'ly_progress'");
        // The retry view is kept in a field so that unbind can remove its click listener.
        view = Utils.findRequiredView(source, R.id.igvp, "field 'btnRetry' and method 'retryClick'");
        target.btnRetry = Utils.castView(view, R.id.igvp, "field 'btnRetry'", Button.class);
        // The debouncing listener ignores further clicks until its posted re-enable runs on the
        // main thread, so clicks queued together call retryClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.retryClick();
            }
        });
    }

    @Override
    @CallSuper
          public void unbind() {
        MovieFeedFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.smartRefreshLayout = null;
        target.rcyv = null;
        target.ly_progress = null;
        target.btnRetry = null;

        view.setOnClickListener(null);
        view = null;
    }
}
