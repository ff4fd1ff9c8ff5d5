/*
 * Shows a centred dialog, four fifths of the screen wide, with a caller-supplied description and
 * retry and close buttons. The back key and outside touches don't close it. Only onRetry and
 * onClose dismiss it, each first telling the RetryListener through onRetry2 or onCloseClicked. The
 * description is copied into its label once, during onCreate.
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
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.StringResources;

public class RetryDialog extends BaseDialog implements DialogInterface.OnKeyListener {


    @BindView(R.id.iabl)
    TextView tv_retry;

    @BindView(R.id.ifuy)
    TextView tvClose;

    @BindView(R.id.iljw)
    TextView tvDesc;

    /**
     * May be null; both button handlers then only dismiss.
     */
    private RetryListener listener;
    /**
     * Read only by bindDescription during onCreate and has no setter, so the text is fixed at
     * construction.
     */
    private String description;
    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public RetryDialog(Context context, String description, RetryListener listener) {
        super(context, R.style.NoBackGroundDialog);
        this.listener = listener;
        this.description = description;
    }

    @Override
    public void updateTexts() {
        // Only the close label is set here; this method does not touch the retry label or the
        // description.
        tvClose.setText(StringResources.getInstance().getString(589));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Combined with the key listener below, this leaves the two button handlers as this
        // class's only ways to dismiss itself.
        setCanceledOnTouchOutside(false);
        setOnKeyListener(this);
        bindDescription();
    }

    private void bindDescription() {
        tvDesc.setText(description);
    }

    @Override
    public void show() {
        // The Activity cast requires an Activity context; if that Activity is finishing, nothing
        // is shown.
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Divides first: a 720 px screen gives 144 * 4 = 576 px of width.
        lp.width = ScreenUtil.getScreenWidth(context) / 5 * 4;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
    }

    @OnClick(R.id.iabl)
    public void onRetry() {
        if (listener != null) {
            listener.onRetry2();
        }
        // dismiss follows the callback, so the listener runs while the dialog is still showing.
        dismiss();
    }

    @OnClick(R.id.ifuy)
    public void onClose() {
        if (listener != null) {
            listener.onCloseClicked();
        }
        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.n21show_error;
    }


    /**
     * Exactly one of these methods is called per button tap, before the dialog dismisses.
     */
    public interface RetryListener {

        void onRetry2();

        void onCloseClicked();

    }

    // Consumes every key, so the back key cannot dismiss the dialog.
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }


}
