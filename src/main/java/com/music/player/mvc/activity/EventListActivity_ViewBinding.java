/*
 * Binds EventListActivity's annotated fields and click handlers. ButterKnife.bind on the activity
 * finds this class by name and passes the window's decor view as the root. Each required view is
 * looked up by id and cast to its field type, and the image and retry button get click listeners
 * that forward to onViewClicked and retryClick. unbind reverses this by nulling the fields and
 * detaching the listeners, and it may be called only once.
 */
package com.music.player.mvc.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class EventListActivity_ViewBinding implements Unbinder {
    private EventListActivity target;

    /**
     * Kept so that unbind can detach the click listeners after the target's fields are cleared.
     */
    private View imvRightView;
    private View retryView;

    @UiThread
    public EventListActivity_ViewBinding(EventListActivity target) {
        // Uses the activity's decor view as the root, so every id must exist somewhere in its
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EventListActivity_ViewBinding(EventListActivity target, View source) {
        this.target = target;

        // The description string goes into the error raised when the id is absent, naming the
        // field and method that needed it.
        View view = Utils.findRequiredView(source, R.id.iaeg, "field 'imvRight' and method 'onViewClicked'");
        target.imvRight = Utils.castView(view, R.id.iaeg, "field 'imvRight'", ImageView.class);
        imvRightView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.rcyv = Utils.findRequiredViewAsType(source, R.id.ifhh, "field 'rcyv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.igvp, "field 'btnRetry' and method 'retryClick'");
        target.btnRetry = Utils.castView(view, R.id.igvp, "field 'btnRetry'", Button.class);
        retryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.retryClick();
            }
        });
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.icly, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EventListActivity target = this.target;
        // target is nulled just below, so a second unbind fails here instead of clearing the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imvRight = null;
        target.rcyv = null;
        target.btnRetry = null;
        target.smartRefreshLayout = null;

        imvRightView.setOnClickListener(null);
        imvRightView = null;
        retryView.setOnClickListener(null);
        retryView = null;
    }
}
