/*
 * Attaches a RecentSongsFragment to its layout. The constructor finds each required view by id,
 * stores it in the fragment's fields and wires the retry button to retryClick. unbind clears those
 * fields and detaches the click listener, and throws IllegalStateException if called a second
 * time.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RecentSongsFragment_ViewBinding implements Unbinder {
    private RecentSongsFragment target;

    /**
     * Kept so unbind can remove the click listener from the same view after the fragment's
     * btnRetry field is cleared.
     */
    private View retryView;

    @UiThread
    public RecentSongsFragment_ViewBinding(final RecentSongsFragment target, View source) {
        this.target = target;

        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, com.music.yizuu.R.id.icly, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.rcyv = Utils.findRequiredViewAsType(source, com.music.yizuu.R.id.ifhh, "field 'rcyv'", RecyclerView.class);
        target.ly_progress = Utils.findRequiredView(source, com.music.yizuu.R.id.iapr, "field 'ly_progress'");
        // The retry view is looked up once and used both as the btnRetry field, after castView
        // checks that it is a Button, and as the click source.
        View view = Utils.findRequiredView(source, com.music.yizuu.R.id.igvp, "field 'btnRetry' and method 'retryClick'");
        target.btnRetry = Utils.castView(view, com.music.yizuu.R.id.igvp, "field 'btnRetry'", Button.class);
        retryView = view;
        // ButterKnife's DebouncingOnClickListener ignores clicks that arrive before the main
        // thread has run again after the first one, so a quick double tap starts only one retry.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.retryClick();
            }
        });

        target.tv_title = Utils.findRequiredViewAsType(source, com.music.yizuu.R.id.iljw, "field 'tv_title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecentSongsFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.smartRefreshLayout = null;
        target.rcyv = null;
        target.ly_progress = null;
        target.btnRetry = null;

        target.tv_title = null;

        retryView.setOnClickListener(null);
        retryView = null;
    }
}
