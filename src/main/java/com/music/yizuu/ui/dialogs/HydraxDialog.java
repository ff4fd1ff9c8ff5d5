/*
 * Shows a fixed message with two buttons and reports the user's choice to a HydraxSourceListener.
 * The constructor stores four option strings. Tapping the main button picks one of them by a fixed
 * priority and passes it, with its source number, to onSelect; the close button calls onClose.
 * Outside touches and all keys are swallowed, so the dialog closes only through those buttons.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.StringResources;

public class HydraxDialog extends BaseDialog implements DialogInterface.OnKeyListener {
    private HydraxSourceListener listener;

    @BindView(R.id.iljw)
    TextView tvDesc;
    @BindView(R.id.igew)
    TextView tv_Hydrax;
    @BindView(R.id.ioux)
    LinearLayout ly_Hydrax_view;
    @BindView(R.id.ifuy)
    TextView tv_close;
    private String message;
    private String optionOne;
    private String optionFour;
    private String optionTwo;
    private String optionFive;
    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * The parameter order differs from the priority order: optionFive comes second here. Any
     * option may be null or empty, and the listener may be null.
     */
    public HydraxDialog(Context context, String message, String optionFive, String optionOne, String optionFour, String optionTwo, HydraxSourceListener listener) {
        super(context, R.style.NoBackGroundDialog);
        this.listener = listener;

        this.message = message;

        this.optionOne = optionOne;
        this.optionFour = optionFour;
        this.optionTwo = optionTwo;
        this.optionFive = optionFive;

    }

    @Override
    public void applyText() {
        tv_close.setText(StringResources.getInstance().getString(589));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with the key listener that consumes every key, this leaves the two buttons as
        // the only way out.
        setCanceledOnTouchOutside(false);
        setOnKeyListener(this);
        showTexts();
    }

    private void showTexts() {
        // Both texts are looked up in StringResources by numeric key.
        tvDesc.setText(StringResources.getInstance().getString(696));
        tv_Hydrax.setText(StringResources.getInstance().getString(360));
    }

    @Override
    public void show() {
        // The context must be an Activity because of this cast; nothing is shown while it is
        // finishing.
        if (((Activity) context).isFinishing()) return;
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Four fifths of the screen width after integer division, for example 1080 / 5 * 4 = 864.
        wl.width = ScreenUtil.getScreenWidth(context) / 5 * 4;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        window.setGravity(Gravity.CENTER);
    }

    @OnClick(R.id.igew)
    public void onAddNext() {
        if (listener != null) {
            // If all four options are null or empty, onSelect receives an empty string and source
            // 0. For example, an empty optionFive with optionOne "a" gives ("a", 1), even when
            // optionFour and optionTwo are also set.
            String selectMessage = "";
            int selectSource = 0;

            // first non-empty option wins, in priority order 5, 1, 4, 2
            if (!TextUtils.isEmpty(optionFive)) {
                selectMessage = optionFive;
                selectSource = 5;
            } else if (!TextUtils.isEmpty(optionOne)) {
                selectMessage = optionOne;
                selectSource = 1;
            } else if (!TextUtils.isEmpty(optionFour)) {
                selectMessage = optionFour;
                selectSource = 4;
            } else if (!TextUtils.isEmpty(optionTwo)) {
                selectMessage = optionTwo;
                selectSource = 2;
            }

            listener.onSelect(selectMessage, selectSource);
        }
        // Dismisses whether or not a listener was given.
        dismiss();
    }

    @OnClick(R.id.ifuy)
    public void onClose() {
        if (listener != null) {
            listener.onClose();
        }
        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.j3loading_ring;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true marks every key event as handled, so the back key cannot cancel the
        // dialog.
        return true;
    }

    public interface HydraxSourceListener {
        /**
         * type is the chosen option string, and source is its number: 5, 1, 4 or 2, or 0 when none
         * was set.
         */
        void onSelect(String type, int source);

        void onClose();
    }
}
