/*
 * ButterKnife binding for TaskActivity: the constructor finds the holder FrameLayout under the
 * root and stores it, and unbind clears it.
 */
package com.music.yizuu.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class TaskActivity_ViewBinding implements Unbinder {
    private TaskActivity target;

    @UiThread
    public TaskActivity_ViewBinding(TaskActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TaskActivity_ViewBinding(TaskActivity target, View source) {
        this.target = target;

        target.holder = Utils.findRequiredViewAsType(source, R.id.dktt, "field 'holder'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TaskActivity target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.holder = null;
    }
}
