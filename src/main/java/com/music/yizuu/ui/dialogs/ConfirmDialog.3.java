/*
 * Shows a centred confirmation dialog with a message and two buttons, and reports the choice to a
 * ConfirmResultListener before dismissing itself. The constructor stores the message and listener.
 * bindTexts fills the default description and button label from StringResources, and onCreate puts
 * the caller's message over the description. Key events are consumed and touches outside are
 * ignored, so only the two buttons close it.
 */
package com.music.yizuu.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.music.yizuu.util.ScreenUtil;

public class ConfirmDialog extends BaseDialog implements DialogInterface.OnKeyListener {

    @BindView(R.id.iljw)
    TextView tvDesc;
    @BindView(R.id.icvu)
    TextView tv_sure_txt;
    private ConfirmResultListener listener;
    private String message;
    /**
     * Held only for callers through setActivity and getActivity; show and the click handlers use
     * the constructor's context instead.
     */
    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public interface ConfirmResultListener {
        void onConfirm();

        void onCancel();
    }

    public ConfirmDialog(Context context, String message,
                         ConfirmResultListener listener) {
        super(context, R.style.NoBackGroundDialog);
        this.message = message;
        this.listener = listener;
    }

    @Override
    public void bindTexts() {
        tvDesc.setText(StringResources.getInstance().getString(505));
        tv_sure_txt.setText(StringResources.getInstance().getString(643));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With onKey consuming every key, this leaves the two buttons as the only way to close the
        // dialog.
        setCanceledOnTouchOutside(false);
        setOnKeyListener(this);
        // A null or empty message keeps the default description set in bindTexts; any other text
        // replaces it.
        if (!TextUtils.isEmpty(message))
            tvDesc.setText(message);
    }

    @Override
    public int getLayoutId() {
        return R.layout.o12merged_colour;
    }

    @Override
    public void show() {
        // The context must be an Activity or this cast throws; a finishing Activity makes show a
        // no-op, so no window is added to it.
        if (((Activity) context).isFinishing()) {
            return;
        }

        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        // Integer division runs first, so a 1080 px screen gives 1080 / 5 = 216, times 4 = 864 px,
        // and 1079 px gives 215 * 4 = 860 px.
        lp.width = ((ScreenUtil.getScreenWidth(context)) / 5) * 4;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
    }

    @OnClick(R.id.iipb)
    public void onClose() {
        // The listener may be null; the dialog is still dismissed.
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
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes every key, Back included, so no key press dismisses the dialog.
        return true;
    }
}
