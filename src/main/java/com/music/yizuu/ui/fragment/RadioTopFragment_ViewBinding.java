/*
 * Binds RadioTopFragment's views through ButterKnife. The constructor finds smartRefreshLayout,
 * rcyv, ly_progress, btnRetry and tv_title by id in the inflated view and sends retry clicks
 * through a debouncing listener to retryClick. unbind clears all five fields and the click
 * listener, and calling it twice throws IllegalStateException.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RadioTopFragment_ViewBinding implements Unbinder {
    private RadioTopFragment target;

    private View retryView;

    @UiThread
    public RadioTopFragment_ViewBinding(final RadioTopFragment target, View source) {
        this.target = target;

        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.icly, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.rcyv = Utils.findRequiredViewAsType(source, R.id.ifhh, "field 'rcyv'", RecyclerView.class);
        target.ly_progress = Utils.findRequiredView(source, R.id.iapr, "field 'ly_progress'");
        // The retry view is looked up once for both the field and the click handler, then kept in
        // retryView so unbind can detach it.
        View view = Utils.findRequiredView(source, R.id.igvp, "field 'btnRetry' and method 'retryClick'");
        target.btnRetry = Utils.castView(view, R.id.igvp, "field 'btnRetry'", Button.class);
        retryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.retryClick();
            }
        });
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.iljw, "field 'tv_title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RadioTopFragment target = this.target;
        // The target is cleared before the fields, so a later unbind finds it null and throws
        // instead of repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.smartRefreshLayout = null;
        target.rcyv = null;
        target.ly_progress = null;
        target.btnRetry = null;
        target.tv_title = null;

        retryView.setOnClickListener(null);
        retryView = null;
    }
}
