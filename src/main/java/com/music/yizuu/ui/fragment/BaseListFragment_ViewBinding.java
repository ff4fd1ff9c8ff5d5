/*
 * Connects a BaseListFragment to its layout. The constructor finds each required view by id under
 * the given root, checks its type and stores it in the fragment's package-private fields; unbind
 * sets those fields back to null. A binding can be cleared only once, and a second unbind throws
 * IllegalStateException.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BaseListFragment_ViewBinding implements Unbinder {
    private BaseListFragment target;

    @UiThread
    public BaseListFragment_ViewBinding(BaseListFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when the id is absent or the
        // view has another type, so a layout missing any of these ids cannot be bound.
        target.mSwipeLayout = Utils.findRequiredViewAsType(source, com.music.yizuu.R.id.ijlc, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, com.music.yizuu.R.id.ikzv, "field 'recyclerView'", RecyclerView.class);
        target.loading = Utils.findRequiredView(source, com.music.yizuu.R.id.iovp, "field 'loading'");
        target.error = Utils.findRequiredView(source, com.music.yizuu.R.id.ioel, "field 'error'");

        target.tv_create_n = Utils.findRequiredViewAsType(source, com.music.yizuu.R.id.icrx, "field 'tv_create_n'", TextView.class);
        target.tv_delete = Utils.findRequiredViewAsType(source, com.music.yizuu.R.id.igha, "field 'tv_delete'", TextView.class);
        target.tv_addto = Utils.findRequiredViewAsType(source, com.music.yizuu.R.id.ijkl, "field 'tv_addto'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseListFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind call fail at the check above.
        this.target = null;

        target.mSwipeLayout = null;
        target.recyclerView = null;
        target.loading = null;
        target.error = null;
        target.tv_create_n = null;
        target.tv_delete = null;
        target.tv_addto = null;
    }
}
