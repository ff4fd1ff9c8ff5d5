/*
 * Looks up five required views in a fragment's inflated layout and stores each one, cast to its
 * widget type, in the matching field of that fragment. The constructor binds everything at once,
 * and unbind nulls the same fields so the fragment no longer holds on to the views.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class DownloadListFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled in; set to null by unbind, which is how a second unbind is
     * detected.
     */
    private DownloadListFragment target;

    @UiThread
    public DownloadListFragment_ViewBinding(DownloadListFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is missing from source or the
        // view has another type, so binding fails at once rather than leaving a null field.
        target.listView = Utils.findRequiredViewAsType(source, R.id.ioak, "field 'listView'", ExpandableListView.class);
        target.down_progress = Utils.findRequiredViewAsType(source, R.id.iixj, "field 'down_progress'", ProgressBar.class);
        target.tv_used = Utils.findRequiredViewAsType(source, R.id.icpx, "field 'tv_used'", TextView.class);
        target.tv_available = Utils.findRequiredViewAsType(source, R.id.inqo, "field 'tv_available'", TextView.class);
        target.ly_botton_view = Utils.findRequiredViewAsType(source, R.id.ilfi, "field 'ly_botton_view'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DownloadListFragment target = this.target;
        // Calling unbind twice throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.down_progress = null;
        target.tv_used = null;
        target.tv_available = null;
        target.ly_botton_view = null;
    }
}
