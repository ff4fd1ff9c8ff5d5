/*
 * Connects CollectionFragment's annotated fields to views found in the inflated layout and routes
 * retry button clicks to retryClick. The constructor does all the binding; unbind undoes it once,
 * nulling every field and removing the click listener.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class CollectionFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private CollectionFragment target;

    /**
     * Kept so unbind can remove the listener that refers back to the fragment.
     */
    private View retryView;

    @UiThread
    public CollectionFragment_ViewBinding(final CollectionFragment target, View source) {
        this.target = target;

        View view;
        // Fails with an exception naming the field if the view is missing or of the wrong type.
        target.rcyv = Utils.findRequiredViewAsType(source, R.id.ifhh, "field 'rcyv'", RecyclerView.class);
        target.ly_progress = Utils.findRequiredView(source, R.id.iapr, "field 'ly_progress'");
        view = Utils.findRequiredView(source, R.id.igvp, "field 'btnRetry' and method 'retryClick'");
        target.btnRetry = Utils.castView(view, R.id.igvp, "field 'btnRetry'", Button.class);
        retryView = view;
        // Ignores rapid repeated clicks, so one tap triggers a single retry.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.retryClick();
            }
        });
        target.tv_select_all = Utils.findRequiredViewAsType(source, R.id.ioqo, "field 'tv_select_all'", TextView.class);
        target.tv_delete = Utils.findRequiredViewAsType(source, R.id.igha, "field 'tv_delete'", TextView.class);
        target.ly_button = Utils.findRequiredViewAsType(source, R.id.ibig, "field 'ly_button'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CollectionFragment target = this.target;
        // A second unbind throws instead of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcyv = null;
        target.ly_progress = null;
        target.btnRetry = null;
        target.tv_select_all = null;
        target.tv_delete = null;
        target.ly_button = null;

        // Removing the listener stops the button from keeping the fragment reachable through the
        // anonymous class.
        retryView.setOnClickListener(null);
        retryView = null;
    }
}
