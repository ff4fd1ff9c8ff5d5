/*
 * Connects VideoFeedFragment's fields to views in its layout and routes clicks on the retry button
 * to retryClick. The constructor looks each view up by id and fails at once if one is missing or
 * of the wrong type. unbind reverses that work and may be called only once.
 */
package com.music.yizuu.mvc.fragment;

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

public class VideoFeedFragment_ViewBinding implements Unbinder {
    private VideoFeedFragment         target;
    private View                      sourceView;

    @UiThread
    public VideoFeedFragment_ViewBinding(final VideoFeedFragment target, View source) {
        this.target = target;
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.icly, "field " +
                "'smartRefreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.ifhh, "field 'rcyv'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.igvp, "field 'btnRetry' and " +
                "method 'retryClick'");
        target.btnRetry = Utils.castView(view, R.id.igvp, "field 'btnRetry'", Button.class);
        this.sourceView = view;
        // The debouncing listener drops rapid repeat clicks, so one quick double tap does not fire
        // retryClick twice.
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
        VideoFeedFragment target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.smartRefreshLayout = null;
            target.recyclerView = null;
            target.btnRetry = null;
            this.sourceView.setOnClickListener(null);
            this.sourceView = null;
        }
    }
}
