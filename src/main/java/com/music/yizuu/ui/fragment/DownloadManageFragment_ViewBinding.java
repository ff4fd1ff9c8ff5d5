/*
 * Connects DownloadManageFragment's view fields to its layout by id and routes taps on the
 * cancel-all view to cancelAllClick, then undoes both in unbind. One instance serves one inflated
 * view, and unbind may run only once.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class DownloadManageFragment_ViewBinding implements Unbinder {
    private DownloadManageFragment target;

    /**
     * Kept so unbind can detach the click listener.
     */
    private View cancelAllView;

    @UiThread
    public DownloadManageFragment_ViewBinding(final DownloadManageFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted text names the field in that error.
        target.listView = Utils.findRequiredViewAsType(source, R.id.ijfw, "field 'listView'", ExpandableListView.class);
        target.tvFreeSize = Utils.findRequiredViewAsType(source, R.id.ijqf, "field 'tvFreeSize'", TextView.class);
        target.tvTotalSize = Utils.findRequiredViewAsType(source, R.id.iqfh, "field 'tvTotalSize'", TextView.class);
        // One lookup serves both the field and the click handler; castView then checks that it is
        // a TextView.
        cancelAllView = Utils.findRequiredView(source, R.id.inkf, "field 'btn_cancel_all_ing' and method 'cancelAllClick'");
        target.btn_cancel_all_ing = Utils.castView(cancelAllView, R.id.inkf, "field 'btn_cancel_all_ing'", TextView.class);
        // DebouncingOnClickListener ignores rapid repeat taps, so cancelAllClick is not run twice
        // for one quick double tap.
        cancelAllView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.cancelAllClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DownloadManageFragment target = this.target;
        // target is nulled on the first call, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.tvFreeSize = null;
        target.tvTotalSize = null;
        target.btn_cancel_all_ing = null;

        // Removing the listener stops the view from keeping a reference to the fragment.
        cancelAllView.setOnClickListener(null);
        cancelAllView = null;
    }
}
