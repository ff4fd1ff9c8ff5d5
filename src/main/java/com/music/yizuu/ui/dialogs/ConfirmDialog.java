/*
 * Yes/no prompt: refreshLabels fills its two text views from StringResources, show centres it at
 * four fifths of the screen width, and each button first tells the ConfirmListener given to
 * setListener, then dismisses the dialog.
 */
package com.music.yizuu.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.StringResources;

public class ConfirmDialog extends BaseDialog {
    @BindView(R.id.inkk)
    TextView tv_cfg;

    @BindView(R.id.ihol)
    TextView tv_tap;

    /**
     * Set through setListener; both click handlers call it directly, so it has to be set before
     * the dialog can be tapped.
     */
    private ConfirmListener listener;

    public ConfirmDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
    }

    @Override
    public void refreshLabels() {
        tv_tap.setText(StringResources.getInstance().getString(298));
        tv_cfg.setText(StringResources.getInstance().getString(617));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        // The cast requires an Activity context; when that activity is finishing the dialog is not
        // shown at all.
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Integer division runs first: a 1080 px screen gives 1080 / 5 = 216, times 4 = 864; a
        // 1082 px screen also gives 864.
        lp.width = ScreenUtil.getScreenWidth(context) / 5 * 4;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        win.setGravity(Gravity.CENTER);
    }

    @OnClick(2131297590)
    public void onClose() {
        listener.onNoClicked();
        dismiss();
    }

    @OnClick(2131297598)
    public void onYes() {
        listener.onYesClicked();
        dismiss();
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.y10supported_hauled;
    }

    public interface ConfirmListener {
        void onYesClicked();

        void onNoClicked();
    }
}
