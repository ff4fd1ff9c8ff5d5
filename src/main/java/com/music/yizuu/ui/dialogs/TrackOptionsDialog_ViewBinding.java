/*
 * Connects the five views of TrackOptionsDialog. The download, play, add-next and close buttons
 * each get a debounced listener that calls the dialog method of the same role. The description
 * view is bound without a listener. The four clickable views are kept so unbind can detach their
 * listeners; unbind also nulls the five fields and refuses a second call.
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

public class TrackOptionsDialog_ViewBinding implements Unbinder {
    /**
     * Holds the dialog until unbind and is null afterwards, which is how a second unbind is
     * detected.
     */
    private TrackOptionsDialog target;

    private View downloadView;
    private View playView;
    private View addNextView;
    private View closeView;

    @UiThread
    public TrackOptionsDialog_ViewBinding(TrackOptionsDialog target) {
        // The decor view of the dialog window is the search root, so the layout must be set before
        // this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TrackOptionsDialog_ViewBinding(final TrackOptionsDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and castView then throws if the view is not
        // a TextView; the quoted text only names the binding in that message.
        view = Utils.findRequiredView(source, R.id.ignl, "field 'tvDownload' and method 'onDownload'");
        target.tvDownload = Utils.castView(view, R.id.ignl, "field 'tvDownload'", TextView.class);
        downloadView = view;
        // Each debounced listener suppresses rapid repeat taps, so one quick double tap reaches
        // the dialog handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onDownload();
            }
        });
        view = Utils.findRequiredView(source, R.id.ihrp, "field 'tvPlay' and method 'onPlay'");
        target.tvPlay = Utils.castView(view, R.id.ihrp, "field 'tvPlay'", TextView.class);
        playView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onPlay();
            }
        });
        view = Utils.findRequiredView(source, R.id.ilsl, "field 'tvAddNext' and method 'onAddNext'");
        target.tvAddNext = Utils.castView(view, R.id.ilsl, "field 'tvAddNext'", TextView.class);
        addNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onAddNext();
            }
        });
        view = Utils.findRequiredView(source, R.id.ifuy, "field 'tvClose' and method 'onClose'");
        target.tvClose = Utils.castView(view, R.id.ifuy, "field 'tvClose'", TextView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClose();
            }
        });
        // Bound last and without a click handler; the dialog fills its text in onCreate.
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.iljw, "field 'tvDesc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TrackOptionsDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDownload = null;
        target.tvPlay = null;
        target.tvAddNext = null;
        target.tvClose = null;
        target.tvDesc = null;

        // Removing the listeners stops the views from holding the dialog through the anonymous
        // classes, which capture target.
        downloadView.setOnClickListener(null);
        downloadView = null;
        playView.setOnClickListener(null);
        playView = null;
        addNextView.setOnClickListener(null);
        addNextView = null;
        closeView.setOnClickListener(null);
        closeView = null;

    }
}
