/*
 * Connects DownloadFormatPopup to its inflated layout. The constructor looks up each required view
 * by id and stores it in the popup's package-visible fields. It also gives the two format rows and
 * the download button click listeners that forward to onPopClick. unbind reverses this: it clears
 * the fields and detaches the listeners, and a second call throws.
 */
package com.music.yizuu.ui.popwindow;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.yizuu.R;

public class DownloadFormatPopup_ViewBinding implements Unbinder {
    private DownloadFormatPopup target;

    /**
     * The clickable views are kept here so unbind can remove their listeners.
     */
    private View lyMp4View;

    private View lyMp3View;

    private View downloadView;

    @UiThread
    public DownloadFormatPopup_ViewBinding(DownloadFormatPopup target, View source) {
        this.target = target;

        target.tvMp3 = Utils.findRequiredViewAsType(source, R.id.ibry, "field 'tvMp3'", TextView.class);
        target.tvMp4 = Utils.findRequiredViewAsType(source, R.id.ilna, "field 'tvMp4'", TextView.class);

        View view;
        // This view is both stored in a field and given a click handler, so it is looked up once
        // and then cast.
        view = Utils.findRequiredView(source, R.id.igzv, "field 'lyMp3' and method 'onPopClick'");
        target.lyMp3 = Utils.castView(view, R.id.igzv, "field 'lyMp3'", LinearLayout.class);
        lyMp3View = view;
        // The debouncing listener from ButterKnife drops extra clicks that arrive in quick
        // succession, so a double tap reaches onPopClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPopClick(v);
            }
        });
        target.mp3Cb = Utils.findRequiredViewAsType(source, R.id.iffa, "field 'mp3Cb'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.ibiy, "field 'lyMp4' and method 'onPopClick'");
        target.lyMp4 = Utils.castView(view, R.id.ibiy, "field 'lyMp4'", LinearLayout.class);
        lyMp4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPopClick(v);
            }
        });
        target.mp4Cb = Utils.findRequiredViewAsType(source, R.id.igun, "field 'mp4Cb'", CheckBox.class);
        target.tv_download_a = Utils.findRequiredViewAsType(source, R.id.ihro, "field 'tv_download_a'", TextView.class);
        // The download button has no field in the popup; it is kept here only for its listener.
        view = Utils.findRequiredView(source, R.id.ijoa, "method 'onPopClick'");
        downloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPopClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DownloadFormatPopup target = this.target;
        // A second call to unbind ends here with an exception, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a nested or repeated unbind fails at the check above.
        this.target = null;

        target.tvMp3 = null;
        target.tvMp4 = null;
        target.lyMp3 = null;
        target.mp3Cb = null;
        target.lyMp4 = null;
        target.mp4Cb = null;
        target.tv_download_a = null;

        lyMp3View.setOnClickListener(null);
        lyMp3View = null;
        lyMp4View.setOnClickListener(null);
        lyMp4View = null;
        downloadView.setOnClickListener(null);
        downloadView = null;
    }
}
