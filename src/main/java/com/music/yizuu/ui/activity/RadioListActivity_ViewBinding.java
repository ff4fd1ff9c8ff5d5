/*
 * ButterKnife binding for RadioListActivity: the constructor finds five views under the root and
 * stores them in the activity's fields. The retry button also gets a click listener that calls
 * retryClick. unbind nulls the fields and removes that listener.
 */
package com.music.yizuu.ui.activity;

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

public class RadioListActivity_ViewBinding implements Unbinder {
    private RadioListActivity target;

    /**
     * Kept so unbind can detach the listener it set.
     */
    private View clickView;

    @UiThread

    public RadioListActivity_ViewBinding(RadioListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread

    public RadioListActivity_ViewBinding(final RadioListActivity target, View source) {
        this.target = target;

        target.rcyv = Utils.findRequiredViewAsType(source, R.id.djXZ, "field 'rcyv'", RecyclerView.class);
        // Found untyped first so the same view serves both the click listener and, after castView,
        // the typed btnRetry field; the description names both field and method for the failure
        // message.
        View clickView = Utils.findRequiredView(source, R.id.dFHo, "field 'btnRetry' and method 'retryClick'");
        target.btnRetry = Utils.castView(clickView, R.id.dFHo, "field 'btnRetry'", Button.class);
        this.clickView = clickView;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // starts one retry.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.retryClick();
            }
        });
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.dhFL, "field 'tv_title'", TextView.class);
        // Bound as a plain View, so no type check or cast applies.
        target.iv_back = Utils.findRequiredView(source, R.id.dfbZ, "field 'iv_back'");
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.dEtY, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RadioListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcyv = null;
        target.btnRetry = null;
        target.tv_title = null;
        target.iv_back = null;
        target.smartRefreshLayout = null;

        // Removing the listener drops its reference to the activity captured as target.
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
