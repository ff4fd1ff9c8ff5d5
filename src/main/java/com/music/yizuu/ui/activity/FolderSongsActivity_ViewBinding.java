/*
 * ButterKnife binding for FolderSongsActivity: the constructor finds three views under the given
 * root (the decor view by default) and writes them into the activity's fields, and unbind clears
 * them. findRequiredViewAsType fails when an id is missing or the view has another type, naming
 * the field from the description string.
 */
package com.music.yizuu.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class FolderSongsActivity_ViewBinding implements Unbinder {
    private FolderSongsActivity target;

    @UiThread
    public FolderSongsActivity_ViewBinding(FolderSongsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FolderSongsActivity_ViewBinding(FolderSongsActivity target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.dfbZ, "field 'ivBack'", ImageView.class);
        target.flContainer = Utils.findRequiredViewAsType(source, R.id.doxb, "field 'flContainer'", FrameLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.dhFL, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FolderSongsActivity target = this.target;
        // Unbinding is allowed once; target is nulled first, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.flContainer = null;
        target.tvTitle = null;
    }
}
