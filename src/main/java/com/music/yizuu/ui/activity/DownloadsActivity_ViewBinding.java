/*
 * Connects DownloadsActivity's fields to views found under a root view, and routes clicks on the
 * suspend, clear-all and back views to the activity's onClick. The constructor looks up every
 * required id once. It keeps the three clickable views so unbind can detach their listeners.
 * Unbind then nulls every bound field and may run only once.
 */
package com.music.yizuu.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class DownloadsActivity_ViewBinding implements Unbinder {
    private DownloadsActivity target;

    /**
     * Held only so unbind can remove the click listener; emptiedView and backView serve the same
     * purpose for their views.
     */
    private View suspendView;

    private View emptiedView;

    private View backView;

    @UiThread
    public DownloadsActivity_ViewBinding(DownloadsActivity target) {
        // With no explicit root, the window's decor view is searched, which contains the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DownloadsActivity_ViewBinding(final DownloadsActivity target, View source) {
        this.target = target;
        // Each required lookup throws if the id is absent or of the wrong type, naming the field
        // in the message. A layout change that drops a view therefore fails here at bind time.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.dggL, "field 'mListView'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.dbHC, "field 'll_sus' and method 'onClick'");
        target.ll_sus = view;
        this.suspendView = view;
        // ButterKnife's debouncing listener ignores further clicks until the main thread
        // re-enables it, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.dHsT, "field 'll_emptied' and method 'onClick'");
        target.ll_emptied = view;
        this.emptiedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.error = Utils.findRequiredView(source, R.id.dmHt, "field 'error'");
        target.tvError = Utils.findRequiredViewAsType(source, R.id.dfYh, "field 'tvError'", TextView.class);
        target.mTvSus = Utils.findRequiredViewAsType(source, R.id.dBEb, "field 'mTvSus'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.dgkQ, "field 'title'", TextView.class);
        target.tv_emptied = Utils.findRequiredViewAsType(source, R.id.deEE, "field 'tv_emptied'", TextView.class);
        target.ivSus = Utils.findRequiredViewAsType(source, R.id.dmrl, "field 'ivSus'", ImageView.class);
        // The back view has no field in the activity; it is bound only for its click.
        view = Utils.findRequiredView(source, R.id.dfbZ, "method 'onClick'");
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DownloadsActivity target = this.target;
        // A second unbind finds the target already null and throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mListView = null;
            target.ll_sus = null;
            target.ll_emptied = null;
            target.error = null;
            target.tvError = null;
            target.mTvSus = null;
            target.title = null;
            target.tv_emptied = null;
            target.ivSus = null;
            // The listeners are removed as well as the references, so a late click cannot call
            // onClick on an activity whose view fields are now null.
            this.suspendView.setOnClickListener(null);
            this.suspendView = null;
            this.emptiedView.setOnClickListener(null);
            this.emptiedView = null;
            this.backView.setOnClickListener(null);
            this.backView = null;
        }
    }
}
