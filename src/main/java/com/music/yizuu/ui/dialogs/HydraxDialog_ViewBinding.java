/*
 * Binds the description, container, main button and close button of HydraxDialog from its view
 * tree. Clicks on the main button go to onAddNext and clicks on the close button go to onClose.
 * The two clickable views are kept so unbind can remove their listeners, and unbind also nulls
 * every field it filled; calling it twice throws.
 */
package com.music.yizuu.ui.dialogs;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class HydraxDialog_ViewBinding implements Unbinder {
    private HydraxDialog target;

    private View hydraxView;
    private View closeView;

    @UiThread
    public HydraxDialog_ViewBinding(HydraxDialog target) {
        // Searches the window's decor view, so the lookups fail unless the dialog's layout is
        // already set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HydraxDialog_ViewBinding(final HydraxDialog target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view is of another type; the
        // quoted text only names the field in that message.
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.iljw, "field 'tvDesc'", TextView.class);
        target.ly_Hydrax_view = Utils.findRequiredViewAsType(source, R.id.ioux, "field 'ly_Hydrax_view'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.igew, "field 'tv_Hydrax' and method 'onAddNext'");
        target.tv_Hydrax = Utils.castView(view, R.id.igew, "field 'tv_Hydrax'", TextView.class);
        hydraxView = view;
        // The debouncing listener suppresses rapid repeat taps, so one quick double tap does not
        // reach onAddNext, and so onSelect, twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onAddNext();
            }
        });
        view = Utils.findRequiredView(source, R.id.ifuy, "field 'tv_close' and method 'onClose'");
        target.tv_close = Utils.castView(view, R.id.ifuy, "field 'tv_close'", TextView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClose();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HydraxDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a later unbind finds null and throws.
        this.target = null;

        target.tvDesc = null;
        target.ly_Hydrax_view = null;
        target.tv_Hydrax = null;
        target.tv_close = null;

        hydraxView.setOnClickListener(null);
        hydraxView = null;
        closeView.setOnClickListener(null);
        closeView = null;

    }
}
