/*
 * Binds GeneralSubActivity's six views from a root view by id and ties the edit-all image to
 * openRecent through a debouncing listener. unbind nulls all six fields and detaches that one
 * listener, and may run only once.
 */
package com.music.yizuu.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;

/**
 * Only ivEditAll gets a click binding here, routed to openRecent. The back button's click is wired
 * in onCreate, and only when a title is present.
 */
public class GeneralSubActivity_ViewBinding implements Unbinder {
    private GeneralSubActivity target;
    /**
     * Kept so unbind can detach the edit-all listener.
     */
    private View editAllView;

    @UiThread
    public GeneralSubActivity_ViewBinding(GeneralSubActivity target) {
        // The decor view is the lookup root, so the activity's content must already be set before
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GeneralSubActivity_ViewBinding(final GeneralSubActivity target, View source) {
        this.target = target;
        // Each lookup is required, so the layout must contain all six views even on screens where
        // the bar ends up hidden.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.dfbZ, "field 'ivBack'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.dgkQ, "field 'title'", TextView.class);
        target.imvRight = Utils.findRequiredViewAsType(source, R.id.diOB, "field 'imvRight'", ImageView.class);
        View view = Utils.findRequiredView(source, R.id.dBrz, "field 'ivEditAll' and method 'openRecent'");
        target.ivEditAll = Utils.castView(view, R.id.dBrz, "field 'ivEditAll'", ImageView.class);
        this.editAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The debouncing listener lets rapid repeat taps open the recent screen only once.
                target.openRecent();
            }
        });
        target.rlBar = Utils.findRequiredViewAsType(source, R.id.dLGv, "field 'rlBar'", RelativeLayout.class);
        target.adContainer = Utils.findRequiredViewAsType(source, R.id.dnqM, "field 'adContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GeneralSubActivity target = this.target;
        // Calling unbind a second time throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ivBack = null;
        target.title = null;
        target.imvRight = null;
        target.ivEditAll = null;
        target.rlBar = null;
        target.adContainer = null;
        // Detaching the listener removes the anonymous class's reference to the activity.
        this.editAllView.setOnClickListener(null);
        this.editAllView = null;
    }
}
