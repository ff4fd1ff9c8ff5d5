/*
 * Connects AboutFragment's annotated fields and click handlers to the views in its layout, and
 * later detaches them. The constructor looks up each required view by id and stores it in the
 * fragment's field where one exists. It then sets a debouncing click listener that forwards to
 * onClickAction or onOpenBackGroundPlay. Its own View fields keep every view that got a listener
 * so unbind can remove each one, including the two views the fragment has no field for.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class AboutFragment_ViewBinding implements Unbinder {
    private AboutFragment target;

    private View policyClickView;
    private View updateClickView;
    private View logoClickView;
    private View backPlayView;
    private View serviceView;

    @UiThread
    public AboutFragment_ViewBinding(final AboutFragment target, View source) {
        this.target = target;

        target.tv_version = Utils.findRequiredViewAsType(source, R.id.iccj, "field 'tv_version'", TextView.class);
        View policyView = Utils.findRequiredView(source, R.id.igpx, "field 'policy' and method 'onClickAction'");
        target.policy = policyView;
        policyClickView = policyView;
        // DebouncingOnClickListener drops extra clicks that arrive before the first one has been
        // handled, so a quick double tap runs the handler once.
        policyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAction(p0);
            }
        });
        View updateView = Utils.findRequiredView(source, R.id.ijof, "field 'mUpdate' and method 'onClickAction'");
        target.mUpdate = updateView;
        updateClickView = updateView;
        updateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAction(p0);
            }
        });
        View logoView = Utils.findRequiredView(source, R.id.ioas, "field 'imgLogo' and method 'onOpenBackGroundPlay'");
        // The logo is looked up as a plain View for the listener and cast separately to ImageView
        // for the field. castView fails if the view is not an ImageView.
        target.imgLogo = Utils.castView(logoView, R.id.ioas, "field 'imgLogo'", ImageView.class);
        logoClickView = logoView;
        logoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOpenBackGroundPlay(p0);
            }
        });
        // This view has no field in the fragment. Only its listener is bound, and backPlayView
        // keeps it so unbind can remove that listener.
        View backView = Utils.findRequiredView(source, R.id.iahw, "method 'onOpenBackGroundPlay'");
        backPlayView = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOpenBackGroundPlay(p0);
            }
        });
        View serviceView = Utils.findRequiredView(source, R.id.iciz, "method 'onClickAction'");
        this.serviceView = serviceView;
        serviceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAction(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before anything else, so a second call hits the exception above
        // instead of clearing twice. After that, the fragment's view fields are nulled and every
        // listener set in the constructor is removed.
        this.target = null;

        target.tv_version = null;
        target.policy = null;
        target.mUpdate = null;
        target.imgLogo = null;

        policyClickView.setOnClickListener(null);
        policyClickView = null;
        updateClickView.setOnClickListener(null);
        updateClickView = null;
        logoClickView.setOnClickListener(null);
        logoClickView = null;
        backPlayView.setOnClickListener(null);
        backPlayView = null;
        serviceView.setOnClickListener(null);
        serviceView = null;
    }
}
