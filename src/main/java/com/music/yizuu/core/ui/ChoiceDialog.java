/*
 * Shows a non-cancelable, untitled dialog with a title, an extra button and confirm and cancel
 * buttons. The constructor inflates the layout and wires texts and clicks, and show() sizes the
 * window once it exists. Confirm dismisses, calls the DataCallback set through setListener with
 * (1, 1) and reports click 2. Cancel dismisses and reports click 1. The extra button is visible
 * only when one of two saved boolean settings is true.
 */
package com.music.yizuu.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.music.yizuu.R;
import com.music.yizuu.core.callbacks.DataCallback;
import com.music.yizuu.util.PrefsUtil;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StatsReporter2;
import com.music.yizuu.util.StringResources;

public class ChoiceDialog extends Dialog implements View.OnClickListener {
    private TextView titleView, downloadButton, confirmButton, cancelButton;
    private Context context;
    /**
     * Null until setListener is called; while null, confirm still dismisses and reports but
     * notifies no one.
     */
    private DataCallback listener;

    public ChoiceDialog(Context context){
        super(context, R.style.NoBackGroundDialog);
        this.context = context;
        setupDialog();
    }

    private void initViews(View rootView) {
        titleView = rootView.findViewById(R.id.dhFL);
        downloadButton = rootView.findViewById(R.id.dLvA);
        confirmButton = rootView.findViewById(R.id.dKLW);
        cancelButton = rootView.findViewById(R.id.diWn);
        // Texts come from StringResources by numeric index, not from Android string resources.
        cancelButton.setText(StringResources.getInstance().getString(589));
        confirmButton.setText(StringResources.getInstance().getString(634));
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        titleView.setText(StringResources.getInstance().getString(532));
        downloadButton.setText(StringResources.getInstance().getString(232));
        // The extra button shows if either DOWNLOAD_MODE or PRIORITY_SWITCH_STATUS is true; both
        // default to false, so with neither stored it is GONE and takes no layout space.
        boolean isDownload = PrefsUtil.getBoolean(context, "DOWNLOAD_MODE", false);
        boolean isForceDl = (Boolean) SharedPrefs.get(context, "PRIORITY_SWITCH_STATUS", Boolean.FALSE);
        if(isDownload || isForceDl){
            downloadButton.setVisibility(View.VISIBLE);
        } else {
            downloadButton.setVisibility(View.GONE);
        }
        // Reported once per instance, because initViews runs only from the constructor; showing
        // the same dialog again reports nothing more.
        StatsReporter2.reportChoiceDialogShow();
    }

    private void setupDialog() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Inflated with a null parent, so the root's own layout params are dropped; the size comes
        // from show() instead.
        View rootView = LayoutInflater.from(context).inflate(R.layout.s5trace_sourly, null, false);
        // requestWindowFeature must come before setContentView, since Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(rootView);
        initViews(rootView);
    }

    public void setListener(DataCallback listener){
        this.listener = listener;
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dKLW) {
            // Dismisses before the callback, so the listener runs with the dialog already closed.
            dismiss();
            if(listener != null){
                listener.onSuccess(1, 1);
            }
            StatsReporter2.reportChoiceDialogClick(2);
        } else if (id == R.id.diWn) {
            dismiss();
            StatsReporter2.reportChoiceDialogClick(1);
        }
    }

    @Override
    public void show() {
        // Attributes are changed after super.show() so they act on the created window.
        super.show();
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Integer division runs first: for a width of 1080, 1080 / 4 * 3 = 270 * 3 = 810, and 1082
        // also gives 810.
        lp.width = ScreenUtil.getScreenWidth(context) / 4 * 3;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
    }
}
