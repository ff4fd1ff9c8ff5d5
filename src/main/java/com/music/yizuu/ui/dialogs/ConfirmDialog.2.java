/*
 * Shows a centered confirm box with a description, a confirm button and a close button, and
 * reports each button to a ConfirmListener before dismissing itself. The description comes from
 * the message passed in; when that message is null or empty the view keeps whatever text it
 * already holds. show() does nothing over a finishing host and sizes the window to four fifths of
 * the screen width.
 */
package com.music.yizuu.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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
    @BindView(R.id.iljw)
    TextView tvDesc;
    @BindView(R.id.ikxh)
    TextView tv_ok;


    private String message;
    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public interface ConfirmListener {
        void onSubmit();

        void onClose2();
    }

    private ConfirmListener listener;

    public ConfirmDialog(Context context, String message, ConfirmListener listener) {
        super(context, R.style.NoBackGroundDialog);
        this.message = message;
        this.listener = listener;
    }

    @Override
    public void refreshTexts() {
        // Writes the shared strings into both views; a call after onCreate replaces a custom
        // message with the shared text.
        tvDesc.setText(StringResources.getInstance().getString(505));
        tv_ok.setText(StringResources.getInstance().getString(586));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tvDesc is used right after super.onCreate, so the views must already be bound by then.
        if (!TextUtils.isEmpty(message)) {
            tvDesc.setText(message);
        }
    }

    @Override
    public void show() {
        // context is cast to Activity, so the dialog must be built with an Activity; a finishing
        // one makes show() return without showing.
        if (((Activity) context).isFinishing()) {
            return;
        }

        super.show();
        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Integer division runs before the multiply: a 1080 px screen gives 1080 / 5 = 216, times
        // 4 = 864 px, and a 1083 px screen also yields 864.
        lp.width = ScreenUtil.getScreenWidth(context) / 5 * 4;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        win.setGravity(Gravity.CENTER);
    }


    @OnClick(R.id.iipb)
    public void onClose() {
        // A null listener is allowed; the dialog still closes.
        if (listener != null) {
            listener.onClose2();
        }
        dismiss();
    }


    @OnClick(R.id.iehb)
    public void onSubmitClick() {
        if (listener != null) {
            listener.onSubmit();
        }
        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.r10quartile_more;
    }

}
