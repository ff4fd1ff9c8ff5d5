/*
 * ButterKnife binding for HomeFragment: the constructor finds the refresh layout, list and retry
 * button in the inflated view, stores them in the fragment's fields and routes retry clicks to
 * retryClick. unbind reverses this.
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

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    private View retryView;

    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.dEtY, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.rcyv = Utils.findRequiredViewAsType(source, R.id.djXZ, "field 'rcyv'", RecyclerView.class);
        View view;
        // A required lookup, so a layout without this id fails during binding instead of later.
        view = Utils.findRequiredView(source, R.id.dFHo, "field 'btnRetry' and method 'retryClick'");
        target.btnRetry = Utils.castView(view, R.id.dFHo, "field 'btnRetry'", Button.class);
        retryView = view;
        // The debouncing listener ignores rapid repeat taps before calling retryClick.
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
        HomeFragment target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.smartRefreshLayout = null;
        target.rcyv = null;
        target.btnRetry = null;

        // Detaches the listener so the button no longer calls back into the fragment.
        retryView.setOnClickListener(null);
        retryView = null;
    }
}
