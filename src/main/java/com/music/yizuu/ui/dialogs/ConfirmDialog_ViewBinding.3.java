/*
 * Connects a ConfirmDialog to its view tree by looking up the description and button-label text
 * views and storing them in the dialog's fields. It also attaches debounced click listeners that
 * call onClose and onSubmitClick. It keeps the two clicked views so that unbind can detach their
 * listeners. unbind clears everything once, and a second call throws.
 */
package com.music.yizuu.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class ConfirmDialog_ViewBinding implements Unbinder {
    private ConfirmDialog target;

    private View closeClickView;
    private View submitClickView;

    @UiThread
    public ConfirmDialog_ViewBinding(ConfirmDialog dialog) {
        // Searches from the window's decor view, so the dialog's content view must already be set
        // when this runs.
        this(dialog, dialog.getWindow().getDecorView());
    }

    @UiThread
    public ConfirmDialog_ViewBinding(final ConfirmDialog target, View view) {
        this.target = target;

        View view2;
        // ButterKnife's findRequiredViewAsType throws if the id is absent or the view has another
        // type, so a layout mismatch fails here and not at first use.
        target.tvDesc = Utils.findRequiredViewAsType(view, R.id.iljw, "field 'tvDesc'", TextView.class);
        target.tv_sure_txt = Utils.findRequiredViewAsType(view, R.id.icvu, "field 'tv_sure_txt'", TextView.class);
        view2 = Utils.findRequiredView(view, R.id.iipb, "method 'onClose'");
        closeClickView = view2;
        // The debouncing listener drops rapid repeat clicks, so onClose is not called twice for
        // one double tap.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClose();
            }
        });
        view2 = Utils.findRequiredView(view, R.id.iehb, "method 'onSubmitClick'");
        submitClickView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmitClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A local copy lets the field be cleared right after the null check while the old target's
        // fields are still reset below.
        ConfirmDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDesc = null;
        target.tv_sure_txt = null;

        // Detaching the listeners stops the views from keeping the dialog reachable after unbind.
        closeClickView.setOnClickListener(null);
        closeClickView = null;
        submitClickView.setOnClickListener(null);
        submitClickView = null;
    }
}
