/*
 * Shows a centered dialog for a share link with three actions: send through the system share
 * chooser, copy to the clipboard, or close. Each action logs an analytics click with its own code,
 * 1 share, 2 copy, 3 close, together with the source passed in, and then dismisses. Showing also
 * logs an event with that source. The dialog ignores outside taps and consumes every key, so only
 * its three buttons close it.
 */
package com.music.yizuu.ui.dialogs;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.mvc.utils.ToastHelper;
import com.music.yizuu.util.ScreenUtil;

public class ShareLinkDialog extends BaseDialog implements DialogInterface.OnKeyListener {
    @BindView(R.id.iljw)
    TextView tvTitle;
    @BindView(R.id.ijij)
    TextView tvDes;
    @BindView(R.id.icsy)
    TextView tvShareLink;
    @BindView(R.id.ilsa)
    TextView tvCopy;
    @BindView(R.id.ifuy)
    TextView tvClose;
    private String shareLink;
    private Context context;
    /**
     * Caller-supplied origin, passed unchanged to every analytics call.
     */
    private int source;

    public ShareLinkDialog(Context context, String shareLink, int source) {
        super(context, R.style.NoBackGroundDialog);
        this.shareLink = shareLink;
        this.context = context;
        this.source = source;
    }

    @Override
    public void refreshTexts() {
        tvTitle.setText(StringResources.getInstance().getString(241));
        tvDes.setText(StringResources.getInstance().getString(673));
        tvShareLink.setText(StringResources.getInstance().getString(312));
        tvCopy.setText(StringResources.getInstance().getString(618));
        tvClose.setText(StringResources.getInstance().getString(589));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCanceledOnTouchOutside(false);
        // With this listener consuming all keys, the back key cannot cancel the dialog.
        setOnKeyListener(this);
    }

    @Override
    public void show() {
        // mContext must be an Activity; a finishing one makes show() return without logging.
        if (((Activity) mContext).isFinishing()) return;
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Integer math divides before multiplying: a width of 1080 gives 1080 / 5 * 4 = 864 px,
        // and 1083 also gives 864.
        params.width = ScreenUtil.getScreenWidth(mContext) / 5 * 4;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        Analytics.logShareDialogShow(source);
    }

    @Override
    public int getLayoutId() {
        return R.layout.m9insertion_rest;
    }

    @OnClick({R.id.icsy, R.id.ilsa, R.id.ifuy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ifuy:
                Analytics.logShareDialogClick(3, source);
                this.dismiss();
                break;
            case R.id.ilsa:
                Analytics.logShareDialogClick(2, source);
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the raw link, not the label shown on the share button.
                cm.setText(shareLink);
                ToastHelper.show(context, StringResources.getInstance().getString(542));
                this.dismiss();
                break;
            case R.id.icsy:
                Analytics.logShareDialogClick(1, source);
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareLink);
                // The chooser lets the user pick any app that accepts plain text, with a localized
                // chooser title.
                mContext.startActivity(Intent.createChooser(sendIntent, StringResources.getInstance().getString(331)));
                this.dismiss();
                break;
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true marks every key event as handled, including back.
        return true;
    }
}
