/*
 * Wires the views and click handlers of DownloadBackgroundDialog. The constructor looks up each
 * bound field in the given view tree and routes clicks on the yes and close views to onYes and
 * onClose. It keeps those two views so unbind can detach their listeners. unbind nulls every field
 * it set and may run only once.
 */
package com.music.yizuu.ui.dialogs;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class DownloadBackgroundDialog_ViewBinding implements Unbinder {
    private DownloadBackgroundDialog target;

    private View yesView;
    private View closeView;

    @UiThread
    public DownloadBackgroundDialog_ViewBinding(DownloadBackgroundDialog target) {
        // Uses the decor view of the dialog window as the search root, so the dialog's layout must
        // already be in place or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DownloadBackgroundDialog_ViewBinding(final DownloadBackgroundDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is absent or the view has another type; the
        // quoted text only names the field in that error.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.iljw, "field 'tv_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.igfz, "field 'tv_yes' and method 'onYes'");
        target.tv_yes = Utils.castView(view, R.id.igfz, "field 'tv_yes'", TextView.class);
        yesView = view;
        // ButterKnife's debouncing listener suppresses rapid repeat taps, so a quick double tap
        // does not run onYes twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onYes();
            }
        });
        view = Utils.findRequiredView(source, R.id.iexv, "field 'tv_cloae' and method 'onClose'");
        target.tv_cloae = Utils.castView(view, R.id.iexv, "field 'tv_cloae'", TextView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClose();
            }
        });
        target.cb_downloadding_select = Utils.findRequiredViewAsType(source, R.id.icwj, "field 'cb_downloadding_select'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DownloadBackgroundDialog target = this.target;
        // A second call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.tv_yes = null;
        target.tv_cloae = null;
        target.cb_downloadding_select = null;

        yesView.setOnClickListener(null);
        yesView = null;
        closeView.setOnClickListener(null);
        closeView = null;

    }
}
