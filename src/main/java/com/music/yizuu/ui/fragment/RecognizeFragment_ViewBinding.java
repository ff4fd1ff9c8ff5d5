/*
 * Binds the fragment's five view fields to their views in source by resource id and clears them
 * again. The constructor fills waveview, mStart, volume, time and result; unbind nulls those same
 * fields and drops its reference to the fragment, so it can succeed only once.
 */
package com.music.yizuu.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.yizuu.R;
import com.music.yizuu.ui.widget.WaveView;

public class RecognizeFragment_ViewBinding implements Unbinder {
    private RecognizeFragment target;


    @UiThread
    public RecognizeFragment_ViewBinding(RecognizeFragment target, View source) {
        this.target = target;


        // Each lookup fails at bind time if no view with that id exists or it has another type;
        // the quoted text names the field in that error.
        target.waveview = Utils.findRequiredViewAsType(source, R.id.iaiw, "field 'waveview'", WaveView.class);
        target.mStart = Utils.findRequiredViewAsType(source, R.id.ilfq, "field 'mStart'", ImageView.class);
        target.volume = Utils.findRequiredViewAsType(source, R.id.ipal, "field 'volume'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.iqej, "field 'time'", TextView.class);
        target.result = Utils.findRequiredViewAsType(source, R.id.ihib, "field 'result'", TextView.class);
    }


    @Override
    @CallSuper
    public void unbind() {
        RecognizeFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.waveview = null;
        target.mStart = null;
        target.volume = null;
        target.time = null;
        target.result = null;
    }
}
