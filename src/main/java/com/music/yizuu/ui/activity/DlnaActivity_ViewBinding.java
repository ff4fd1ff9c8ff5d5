/*
 * Binds DlnaActivity's image, text and list views from a root view by id and sends clicks on the
 * back and refresh images to the activity's shared onClick handler. The constructor runs once per
 * activity instance; unbind later clears every field and detaches both listeners, and may be
 * called only once.
 */
package com.music.yizuu.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class DlnaActivity_ViewBinding implements Unbinder {
    private DlnaActivity target;
    /**
     * Both clickable views are kept so unbind can remove their listeners without looking them up
     * again.
     */
    private View refreshView;
    private View backView;

    @UiThread
    public DlnaActivity_ViewBinding(DlnaActivity target) {
        // Uses the window's decor view as the root, so the activity's content must already be set
        // when this runs, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DlnaActivity_ViewBinding(final DlnaActivity target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.dfbZ, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.dfbZ, "field 'ivBack'", ImageView.class);
        this.backView = view;
        // The debouncing listener swallows rapid repeat taps, so a double tap reaches onClick only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Back and refresh share this handler, so the activity must tell them apart by the
                // view it receives.
                target.onClick(clickedView);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.dAqK, "field 'ivRefresh' and method 'onClick'");
        target.ivRefresh = Utils.castView(view2, R.id.dAqK, "field 'ivRefresh'", ImageView.class);
        this.refreshView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // These views get no listener, so unbind only has to null the fields.
        target.ivCastLogo = Utils.findRequiredViewAsType(source, R.id.dMit, "field 'ivCastLogo'", ImageView.class);
        target.tvCastTitle = Utils.findRequiredViewAsType(source, R.id.dcdD, "field 'tvCastTitle'", TextView.class);
        target.tvWifiAddress = Utils.findRequiredViewAsType(source, R.id.dCiw, "field 'tvWifiAddress'", TextView.class);
        target.rvDevice = Utils.findRequiredViewAsType(source, R.id.dJKH, "field 'rvDevice'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DlnaActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ivBack = null;
        target.ivRefresh = null;
        target.ivCastLogo = null;
        target.tvCastTitle = null;
        target.tvWifiAddress = null;
        target.rvDevice = null;
        // Detaching the listeners drops the anonymous classes' hold on the activity along with the
        // field references.
        this.backView.setOnClickListener(null);
        this.backView = null;
        this.refreshView.setOnClickListener(null);
        this.refreshView = null;
    }
}
