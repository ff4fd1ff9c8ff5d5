/*
 * Shows a centred hint dialog, four fifths of the screen wide, with two localized text lines and
 * an OK button. updateTexts fills the two lines, and the binding class sends taps on the OK view
 * to onClose. onCreate turns off cancel-on-outside-touch and installs this class as its own key
 * listener. As a result, the dialog stays up until onClose runs, which first notifies the
 * OnCloseListener and then dismisses.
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

public class ClickHintDialog extends BaseDialog implements DialogInterface.OnKeyListener {

    @BindView(R.id.ilnh)
    TextView tv_click_text1;

    @BindView(R.id.iezv)
    TextView tv_click_text2;

    @BindView(R.id.iesy)
    TextView tv_click_ok;

    /**
     * May be null; onClose then only dismisses.
     */
    private OnCloseListener listener;
    /**
     * Only stored and returned by the accessors below; no other code in this class reads it.
     */
    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public ClickHintDialog(Context context, OnCloseListener listener) {
        super(context, R.style.NoBackGroundDialog);
        this.listener = listener;
    }

    @Override
    public void updateTexts() {
        tv_click_text1.setText(StringResources.getInstance().getString(198));
        tv_click_text2.setText(StringResources.getInstance().getString(197));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with the key listener set next, this leaves onClose as the only place this
        // class dismisses itself.
        setCanceledOnTouchOutside(false);
        setOnKeyListener(this);
    }

    @Override
    public void show() {
        // show casts context to Activity, so the dialog needs an Activity context; once that
        // Activity is finishing, the call returns without showing anything.
        if (((Activity)context).isFinishing()){
            return;
        }
        super.show();
        // Runs after super.show(), so the size and gravity set here replace the window's settings
        // at show time.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Integer division comes first: a 1080 px screen gives 1080 / 5 * 4 = 864 px, and 1084 px
        // also gives 216 * 4 = 864 px.
        lp.width = ScreenUtil.getScreenWidth(context) / 5 * 4;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
    }

    @OnClick(R.id.iesy)
    public void onClose() {
        // The listener runs before dismiss, while the dialog is still showing.
        if (listener != null) {
            listener.onClosed();
        }
        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.d15started_events;
    }


    public interface OnCloseListener {
        void onClosed();
    }

    // Consumes every key, so the back key cannot dismiss the dialog.
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }
}
