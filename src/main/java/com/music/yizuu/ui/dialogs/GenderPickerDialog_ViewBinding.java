/*
 * Connects a GenderPickerDialog to its view tree. It fills the location row and the two label
 * fields, sends debounced clicks on the location row to onClose, and sends clicks on the yes view
 * to onYes. The two clicked views are kept only so that unbind can detach their listeners. unbind
 * may run once; a second call throws IllegalStateException.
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

public class GenderPickerDialog_ViewBinding implements Unbinder {
    private GenderPickerDialog target;

    private View locationClickView;
    private View yesClickView;

    @UiThread
    public GenderPickerDialog_ViewBinding(GenderPickerDialog target) {
        // Searches from the window's decor view, so the content view must be set before this
        // constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GenderPickerDialog_ViewBinding(final GenderPickerDialog target, View source) {
        this.target = target;

        View view;
        // A single lookup serves both as the ly_by_location field and as the close click target,
        // so this view is stored twice.
        view = Utils.findRequiredView(source, R.id.icsf, "field 'ly_by_location' and method 'onClose'");
        target.ly_by_location = view;
        locationClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClose();
            }
        });
        target.tv_female = Utils.findRequiredViewAsType(source, R.id.iovn, "field 'tv_female'", TextView.class);
        target.tv_male = Utils.findRequiredViewAsType(source, R.id.iazz, "field 'tv_male'", TextView.class);
        // The yes view has no field on the dialog; only its click is bound.
        view = Utils.findRequiredView(source, R.id.icqz, "method 'onYes'");
        yesClickView = view;
        // Debouncing drops repeat taps, so onYes and its dismiss are not triggered twice by one
        // quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onYes();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        GenderPickerDialog target = this.target;
        // Clearing the target first makes any later unbind call fail at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ly_by_location = null;
        target.tv_female = null;
        target.tv_male = null;

        // Removing the listeners lets the views stop holding the dialog after unbind.
        locationClickView.setOnClickListener(null);
        locationClickView = null;
        yesClickView.setOnClickListener(null);
        yesClickView = null;
    }
}
