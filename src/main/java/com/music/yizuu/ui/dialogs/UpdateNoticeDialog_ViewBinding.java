/*
 * Binds the body, title, update and cancel views of UpdateNoticeDialog from its window. Clicks on
 * both buttons go into the single onViewClicked method, which tells them apart by view id. The two
 * clickable views are kept for unbind, which detaches their listeners, nulls the four fields and
 * throws if called again.
 */
package com.music.yizuu.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class UpdateNoticeDialog_ViewBinding implements Unbinder {
    private UpdateNoticeDialog target;

    private View updateView;
    private View cancelView;

    @UiThread
    public UpdateNoticeDialog_ViewBinding(UpdateNoticeDialog target) {
        // Searches the decor view of the dialog window, so the layout must already be set or the
        // required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UpdateNoticeDialog_ViewBinding(final UpdateNoticeDialog target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view is not a TextView; the
        // quoted text only names the field in that message.
        target.tv_txt = Utils.findRequiredViewAsType(source, R.id.ijzc, "field 'tv_txt'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.iljw, "field 'tv_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iive, "field 'tv_update' and method 'onViewClicked'");
        target.tv_update = Utils.castView(view, R.id.iive, "field 'tv_update'", TextView.class);
        updateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                // The clicked view is passed on, so the switch on getId in onViewClicked picks the
                // update or the cancel branch.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iaju, "field 'tv_cancel' and method 'onViewClicked'");
        target.tv_cancel = Utils.castView(view, R.id.iaju, "field 'tv_cancel'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UpdateNoticeDialog target = this.target;
        // A second call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_txt = null;
        target.tv_title = null;
        target.tv_update = null;
        target.tv_cancel = null;

        updateView.setOnClickListener(null);
        updateView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;

    }
}
