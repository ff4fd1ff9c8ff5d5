/*
 * Binds PodcastGenreFragment's views through ButterKnife. The constructor looks up listView and
 * btnRetry by id in the inflated view and routes retry clicks through a debouncing listener to
 * retryClick. unbind nulls those fields and detaches the click listener, and a second unbind
 * throws IllegalStateException.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;
import com.music.yizuu.ui.irecyclerview.IRecyclerView;

public class PodcastGenreFragment_ViewBinding implements Unbinder {
    private PodcastGenreFragment target;

    private View retryView;

    @UiThread
    public PodcastGenreFragment_ViewBinding(final PodcastGenreFragment target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.iaik, "field 'listView'", IRecyclerView.class);
        // One lookup serves both the field and the click binding, and the view is kept in
        // retryView so unbind can remove the listener.
        View view = Utils.findRequiredView(source, R.id.igvp, "field 'btnRetry' and method 'retryClick'");
        target.btnRetry = Utils.castView(view, R.id.igvp, "field 'btnRetry'", Button.class);
        retryView = view;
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
        PodcastGenreFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.btnRetry = null;

        retryView.setOnClickListener(null);
        retryView = null;
    }
}
