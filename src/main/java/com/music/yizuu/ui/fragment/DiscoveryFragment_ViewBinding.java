/*
 * Binds a DiscoveryFragment to its layout. The constructor finds four required views by id and
 * stores them in the fragment's fields, then ties the retry button to retryClick through a
 * debouncing click listener. unbind must come after the constructor and only once; it nulls those
 * fields and detaches the click listener.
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

public class DiscoveryFragment_ViewBinding implements Unbinder {
    private DiscoveryFragment target;

    private View retryView;

    @UiThread
    public DiscoveryFragment_ViewBinding(final DiscoveryFragment target, View source) {
        this.target = target;

        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.icly, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.rcyv = Utils.findRequiredViewAsType(source, R.id.ifhh, "field 'rcyv'", RecyclerView.class);
        target.ly_progress = Utils.findRequiredView(source, R.id.iapr, "field 'ly_progress'");
        // One lookup serves both the btnRetry field and the click hook, and retryView keeps it so
        // that unbind can remove the listener.
        View view = Utils.findRequiredView(source, R.id.igvp, "field 'btnRetry' and method 'retryClick'");
        target.btnRetry = Utils.castView(view, R.id.igvp, "field 'btnRetry'", Button.class);
        this.retryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.retryClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DiscoveryFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.smartRefreshLayout = null;
        target.rcyv = null;
        target.ly_progress = null;
        target.btnRetry = null;

        retryView.setOnClickListener(null);
        retryView = null;
    }
}
