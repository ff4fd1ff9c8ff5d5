/*
 * Presents a centered prompt whose start button switches three download components to mode 1,
 * calls startAll on two of them and flush on the third, then closes. Touches outside and key
 * presses do not close it; its start and close buttons do. Texts come from the shared string table
 * in refreshTexts, and show() skips finishing hosts and sizes the window to four fifths of the
 * screen width.
 */
package com.music.yizuu.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.download.movieservice.CollectionManager;
import com.music.yizuu.download.movieservice.DownloadService;
import com.music.yizuu.util.DownloadManager2;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.StringResources;

public class DownloadDialog extends BaseDialog implements DialogInterface.OnKeyListener {
    @BindView(R.id.ioui)
    TextView tv_start_all;
    @BindView(R.id.iljw)
    TextView tvDesc;
    @BindView(R.id.ifuy)
    TextView tvClose;

    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public DownloadDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
    }

    @Override
    public void refreshTexts() {
        tv_start_all.setText(StringResources.getInstance().getString(189));
        tvDesc.setText(StringResources.getInstance().getString(190));
        tvClose.setText(StringResources.getInstance().getString(589));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with the key listener set next, this leaves the two buttons as the way to close
        // the dialog.
        setCanceledOnTouchOutside(false);
        setOnKeyListener(this);
        setupDialog();
    }

    @Override
    public void show() {
        // Requires an Activity context: the cast throws on any other Context.
        if (((Activity) context).isFinishing()) {
            return;
        }

        super.show();
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Integer math: a 720 px screen gives 720 / 5 * 4 = 576 px.
        lp.width = ScreenUtil.getScreenWidth(context) / 5 * 4;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        win.setGravity(Gravity.CENTER);
    }


    @OnClick(R.id.ioui)
    public void onDownload(){
        // All three modes are set before either startAll runs, so each start happens with mode 1
        // already in place.
        DownloadManager2.getInstance().setMode(1);
        com.music.yizuu.download.movieservice.DownloadService.getInstance().setMode(1);
        com.music.yizuu.download.movieservice.CollectionManager.getInstance().setMode(1);
        DownloadManager2.getInstance().startAll();
        com.music.yizuu.download.movieservice.DownloadService.getInstance().startAll();


        // CollectionManager gets flush rather than startAll, after both starts and before the
        // dialog closes.
        CollectionManager.getInstance().flush();

        dismiss();

    }

    @OnClick(R.id.ifuy)
    public void onClose(){
        // Closes without calling into any download component.
        dismiss();
    }

    private void setupDialog() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.d8topic_banish;
    }


    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consumes every key so the dialog cannot be dismissed with keys
        return true;
    }


}
