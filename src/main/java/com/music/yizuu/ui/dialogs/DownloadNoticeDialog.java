/*
 * Shows a centered dialog four fifths of the screen wide that reports which of its two buttons was
 * tapped to a DownloadNoticeListener, then closes itself. The caller must register the listener
 * through setCallback before showing, since both click handlers call it directly. Separately,
 * showNotification and hideNotification send action-tagged intents to DownloadFileService, using
 * startForegroundService from Android O on and startService below it.
 */
package com.music.yizuu.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.e.DownloadFileService;
import com.music.yizuu.util.ScreenUtil;

public class DownloadNoticeDialog extends BaseDialog {

    @BindView(R.id.icwj)
    TextView cb_downloadding_select;

    @BindView(R.id.iljw)
    TextView tv_title;

    /**
     * Set only through setCallback; onClose and onYes call it with no null check, so a tap before
     * a callback is set throws NullPointerException.
     */
    private DownloadNoticeListener callback;

    public DownloadNoticeDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        // The cast requires the dialog to be built with an Activity context; if that Activity is
        // finishing, the dialog is not shown at all.
        if (((Activity) context).isFinishing()) return;
        super.show();

        Window window = getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int screenWidth = ScreenUtil.screenWidth(context);
        // Divides before multiplying, so the remainder is dropped: 1080 px gives 216 * 4 = 864,
        // and 1082 px also gives 864.
        layoutParams.width = screenWidth / 5 * 4;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
    }

    @OnClick(R.id.ilhn)
    public void onClose() {
        // The listener runs before dismiss, so it still sees the dialog showing.
        callback.onCancel();

        dismiss();
    }

    @OnClick(R.id.ilyk)
    public void onYes() {
        callback.onConfirm();

        dismiss();
    }

    @Override
    public void applyTexts() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.q4allow_fired;
    }

    public void setCallback(DownloadNoticeListener callback) {
        this.callback = callback;
    }

    public void showNotification() {
        // The action string is what tells the service which request this is; hideNotification
        // differs only in that string.
        Intent intent = new Intent(context, DownloadFileService.class);
        intent.setAction("ACTION_SHOW_Notification");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) context.startForegroundService(intent);
        else context.startService(intent);
    }

    public void hideNotification() {
        Intent intent = new Intent(context, DownloadFileService.class);
        intent.setAction("ACTION_close_Notification");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) context.startForegroundService(intent);
        else context.startService(intent);
    }

    public interface DownloadNoticeListener {
        void onConfirm();

        void onCancel();
    }

}
