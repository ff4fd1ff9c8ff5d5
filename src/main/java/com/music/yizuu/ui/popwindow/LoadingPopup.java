package com.music.yizuu.ui.popwindow;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A spinner shown while a request runs.
 */
public class LoadingPopup extends Dialog {

    public LoadingPopup(Context context) {
        super(context);
        setCancelable(true);
        setContentView(new ProgressBar(context));
    }
}
