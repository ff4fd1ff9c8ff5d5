/*
 * Wires a VideoActionsDialog to its view tree, looking every view up from one root. Each required
 * lookup throws at bind time if an id is missing from the layout. The four click-view fields exist
 * only so that unbind can detach their debounced listeners. The ids match the cases in
 * onActionClick: download, cancel, like and report. unbind clears the dialog's fields and the
 * stored views, and it may run only once.
 */
package com.music.yizuu.ui.dialogs;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;

/**
 * Binds six display fields and routes four click targets to the single onActionClick.
 */
public class VideoActionsDialog_ViewBinding implements Unbinder {
    private VideoActionsDialog target;

    private View downloadClickView;
    private View cancelClickView;
    private View likeClickView;
    private View reportClickView;

    @UiThread
    public VideoActionsDialog_ViewBinding(VideoActionsDialog dialog) {
        // Searches from the window's decor view, so the dialog's content must be set before
        // binding.
        this(dialog, dialog.getWindow().getDecorView());
    }

    @UiThread
    public VideoActionsDialog_ViewBinding(final VideoActionsDialog target, View source) {
        this.target = target;

        View view;
        // more is checked to be a RelativeLayout, while divider is taken as a plain View without a
        // type check.
        target.more = Utils.findRequiredViewAsType(source, R.id.ipip, "field 'more'", RelativeLayout.class);
        target.divider = Utils.findRequiredView(source, R.id.iasq, "field 'divider'");
        target.tvDownText = Utils.findRequiredViewAsType(source, R.id.ifjy, "field 'tvDownText'", TextView.class);
        target.tvMoreText = Utils.findRequiredViewAsType(source, R.id.iglo, "field 'tvMoreText'", TextView.class);
        target.tvLikeText = Utils.findRequiredViewAsType(source, R.id.icis, "field 'tvLikeText'", TextView.class);
        target.tvReportText = Utils.findRequiredViewAsType(source, R.id.ievf, "field 'tvReportText'", TextView.class);
        // The clicked view is passed on because onActionClick switches on its id.
        view = Utils.findRequiredView(source, R.id.inlw, "method 'onActionClick'");
        // This download view and the three below keep no field on the dialog; they are stored here
        // only for unbind.
        downloadClickView = view;
        // Debouncing drops rapid repeat taps, so one double tap does not start two download
        // fetches.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onActionClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iakf, "method 'onActionClick'");
        // Cancel is routed to the same handler, which only logs and dismisses for this id.
        cancelClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onActionClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ihjn, "method 'onActionClick'");
        // Like sends feedback through the shared handler's ihjn case.
        likeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onActionClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ifbb, "method 'onActionClick'");
        // Report opens ReportDialog from the shared handler's ifbb case.
        reportClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onActionClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // The local copy lets the target field be nulled at once, so a second unbind throws at the
        // check.
        VideoActionsDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the view fields lets the dialog drop its references to the layout after unbind.
        target.more = null;
        target.divider = null;
        target.tvDownText = null;
        target.tvMoreText = null;
        target.tvLikeText = null;
        target.tvReportText = null;

        // Each listener is removed before its view reference is dropped, so no view keeps calling
        // into the dialog.
        downloadClickView.setOnClickListener(null);
        downloadClickView = null;
        cancelClickView.setOnClickListener(null);
        cancelClickView = null;
        likeClickView.setOnClickListener(null);
        likeClickView = null;
        reportClickView.setOnClickListener(null);
        reportClickView = null;
    }
}
