/*
 * Butter Knife view binding for CategorySelectActivity. The constructor finds each bound view in
 * the source view, casts it and stores it in the activity's fields. It also puts debouncing click
 * listeners on the back image and the error view, and both route to onBackClick. Those two views
 * are kept in backView and errorView so that unbind, which may run only once, can nulls the
 * activity's fields and remove the listeners again.
 */
package com.music.yizuu.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class CategorySelectActivity_ViewBinding implements Unbinder {
    private CategorySelectActivity target;

    /**
     * Kept only so unbind can remove the listeners after the activity's own fields are cleared.
     */
    private View backView;
    private View errorView;

    @UiThread
    public CategorySelectActivity_ViewBinding(CategorySelectActivity target) {
        // Searches the window's decor view, so the activity's layout must already be set when this
        // constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CategorySelectActivity_ViewBinding(final CategorySelectActivity target, View source) {
        this.target = target;

        View view;
        // A missing view or one of the wrong class fails here with an exception that quotes the
        // description string, for example "field 'mToolBar'".
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.iboc, "field 'mToolBar'", Toolbar.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.iowp, "field 'mListView'", RecyclerView.class);
        // A single lookup serves both the field and the click method, which is why the description
        // names both.
        view = Utils.findRequiredView(source, R.id.iczn, "field 'mIvBack' and method 'onBackClick'");
        target.mIvBack = Utils.castView(view, R.id.iczn, "field 'mIvBack'", ImageView.class);
        backView = view;
        // The debouncing listener drops repeat taps that arrive before the previous click has been
        // handled, so a double tap on back does not call finish twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick(v);
            }
        });
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.iiow, "field 'mTitle'", TextView.class);
        target.tv_error = Utils.findRequiredViewAsType(source, R.id.icic, "field 'tv_error'", TextView.class);
        target.loading = Utils.findRequiredView(source, R.id.iovp, "field 'loading'");
        // The error view is bound as a plain View, with no cast, and it also routes its clicks to
        // onBackClick, where its id selects the retry branch.
        view = Utils.findRequiredView(source, R.id.ioel, "field 'error' and method 'onBackClick'");
        target.error = view;
        errorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CategorySelectActivity target = this.target;
        // A second unbind throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolBar = null;
        target.mListView = null;
        target.mIvBack = null;
        target.mTitle = null;
        target.tv_error = null;
        target.loading = null;
        target.error = null;

        // Removing the listeners drops the anonymous classes' hold on the activity, so the views
        // no longer keep it reachable.
        backView.setOnClickListener(null);
        backView = null;
        errorView.setOnClickListener(null);
        errorView = null;
    }
}
