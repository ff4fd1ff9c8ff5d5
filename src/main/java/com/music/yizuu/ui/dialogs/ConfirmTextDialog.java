/*
 * Shows a centered confirmation dialog with a description and one button, and reports the user's
 * choice through ConfirmListener. The constructor stores the texts and the listener, onCreate
 * applies them, and show() then sizes the window. Touching outside and every key are blocked, so
 * the dialog closes only through onClose or onSubmitClick, each of which calls the listener before
 * dismissing.
 */
package com.music.yizuu.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.util.ScreenUtil;

public class ConfirmTextDialog extends BaseDialog implements DialogInterface.OnKeyListener {
    private  Activity activity;
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public interface ConfirmListener {
        void onConfirm();
        void onCancel();
    }

    private ConfirmListener listener;

    @BindView(R.id.iljw)
    TextView tvDesc;
    @BindView(R.id.invl)
    TextView tv_button_text;

    private String description;
    private String buttonText;

    public ConfirmTextDialog(Context context, final String description, final String buttonText, ConfirmListener listener) {
        super(context, R.style.NoBackGroundDialog);
        this.description = description;
        this.buttonText = buttonText;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(this);
        // An empty or null text leaves the layout's default text in place.
        if (!TextUtils.isEmpty(description))
            tvDesc.setText(description);
        if (!TextUtils.isEmpty(buttonText))
            tv_button_text.setText(buttonText);
    }

    @Override
    public void show() {
        // Nothing is shown while the hosting activity is finishing; the cast assumes the dialog
        // was built with an Activity context.
        if (((Activity)context).isFinishing())
            return;
        super.show();

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The integer division comes first: a 1080 px screen gives 1080 / 5 = 216, times 4 = 864
        // px, and a 1084 px screen also gives 864.
        params.width = ScreenUtil.getScreenWidth(context) / 5 * 4;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
    }

    @OnClick(R.id.iipb)
    public void onClose() {
        // The listener may be null; the dialog still dismisses.
        if (listener != null) {
            listener.onCancel();
        }
        dismiss();
    }

    @OnClick(R.id.iehb)
    public void onSubmitClick() {
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.v14gesture_uses;
    }

    @Override
    public void onReady() {

    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consume every key so the dialog cannot be dismissed with the keys
        return true;
    }
}
