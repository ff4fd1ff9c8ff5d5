/*
 * Connects a ScanResultDialog to its view tree. It fills the title, content, go-button and
 * close-icon fields, and sends debounced clicks on the last two views to the one onclickListener
 * method. The go and close views are kept so that unbind can remove their listeners and clear
 * them. Calling unbind twice throws IllegalStateException.
 */
package com.music.yizuu.ui.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class ScanResultDialog_ViewBinding implements Unbinder {
    private ScanResultDialog target;

    private View goClickView;
    private View closeClickView;

    @UiThread
    public ScanResultDialog_ViewBinding(ScanResultDialog dialog) {
        // Searches from the window's decor view, so the content view must be set first.
        this(dialog, dialog.getWindow().getDecorView());
    }

    @UiThread
    public ScanResultDialog_ViewBinding(final ScanResultDialog target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.iljw, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.ifkz, "field 'tvContent'", TextView.class);
        // The go view is found once, then cast to TextView for the field, so one lookup serves
        // both the field and the click.
        view = Utils.findRequiredView(source, R.id.ihpv, "field 'tvGo' and method 'onclickListener'");
        target.tvGo = Utils.castView(view, R.id.ihpv, "field 'tvGo'", TextView.class);
        goClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed through because onclickListener switches on its id to
                // tell go from close.
                target.onclickListener(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ilyz, "field 'ivClose' and method 'onclickListener'");
        // castView throws if this id is not an ImageView in the layout, so a layout mismatch fails
        // during binding.
        target.ivClose = Utils.castView(view, R.id.ilyz, "field 'ivClose'", ImageView.class);
        closeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclickListener(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // The local copy lets the target field be nulled immediately, so a second unbind fails at
        // the check.
        ScanResultDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvContent = null;
        target.tvGo = null;
        target.ivClose = null;

        // Listeners are removed before the fields are dropped so the views no longer refer to the
        // dialog.
        goClickView.setOnClickListener(null);
        goClickView = null;
        closeClickView.setOnClickListener(null);
        closeClickView = null;
    }
}
