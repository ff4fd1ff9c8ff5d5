/*
 * Shows a centred download prompt that cannot be cancelled. Its title and two button labels come
 * from StringResources by numeric key. onCreate turns off outside-touch cancel, installs the
 * dialog as its own key listener and reports the show to Analytics. show returns early on a
 * finishing activity, then sizes the window to four fifths of the screen width. Either button
 * forwards to the DownloadListener given at construction, if there is one, and then dismisses the
 * dialog.
 */
package com.music.yizuu.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.ScreenUtil;

public class DownloadPromptDialog extends BaseDialog implements DialogInterface.OnKeyListener {


    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    @BindView(R.id.iljw)
    TextView tvTitle;
    @BindView(R.id.ignl)
    TextView tvDownload;
    @BindView(R.id.ifuy)
    TextView tvClose;


    private Activity activity;

    /**
     * listener may be null; both click handlers check it before calling.
     */
    public DownloadPromptDialog(Context context, DownloadListener listener) {
        super(context, R.style.NoBackGroundDialog);
        this.listener = listener;
    }

    @Override
    public void applyStrings() {

        tvTitle.setText(StringResources.getInstance().getString(90));
        tvDownload.setText(StringResources.getInstance().getString(177));
        tvClose.setText(StringResources.getInstance().getString(589));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(false);
        setOnKeyListener(this);

        initLayout();

        // Runs from onCreate, which Android calls only on an instance's first show, so showing the
        // same dialog again does not report again.
        Analytics.reportDownloadDialogShow();

    }

    @Override
    public void show() {
        if (( (Activity) context ).isFinishing()) {
            return;
        }
        super.show();

        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Same integer maths as the other dialogs: a 720 px screen gives 720 / 5 * 4 = 576 px
        // wide. The height follows the content.
        wl.width = ScreenUtil.getScreenWidth(context) / 5 * 4;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        window.setGravity(Gravity.CENTER);
    }


    @OnClick(R.id.ignl)
    public void onDownload() {

        if (listener != null) {
            listener.onDownload();
        }

        // Dismissal comes after the callback, so the listener runs while the dialog is still
        // showing.
        dismiss();
    }

    @OnClick(R.id.ifuy)
    public void onClose() {
        if (listener != null) {
            listener.onClose();
        }

        dismiss();
    }


    private void initLayout() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.i15agent_weakens;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }


    private DownloadListener listener;

    public interface DownloadListener {
        void onDownload();

        void onClose();
    }
}
