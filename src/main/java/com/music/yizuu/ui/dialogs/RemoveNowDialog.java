/*
 * Shows a centred dialog that ignores outside touches and all keys, with three actions routed
 * through one handler by view id. Close only logs and dismisses. Remove-now logs, calls the
 * RemoveListener if one is set, and dismisses. Not-again logs, writes false under
 * IS_SHOW_GUIDE_INVITE_DIALOG through PrefUtil, and dismisses. The show is logged after the window
 * is sized, so a show skipped for a finishing activity is not counted.
 */
package com.music.yizuu.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.ScreenUtil;

public class RemoveNowDialog extends BaseDialog implements DialogInterface.OnKeyListener {


    @BindView(R.id.iljw)
    TextView tvTitle;
    @BindView(R.id.ifwg)
    TextView tvRemoveNow;
    @BindView(R.id.ipwp)
    TextView tvNotAgain;
    @BindView(R.id.ifuy)
    TextView tvClose;



    public RemoveNowDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
        // Kept for the preference write in onViewClicked; it is the same object passed to the
        // parent constructor.
        this.ownerContext = context;
    }

    @Override
    public void applyStrings() {

        tvTitle.setText(StringResources.getInstance().getString(362));
        tvRemoveNow.setText(StringResources.getInstance().getString(498));
        tvNotAgain.setText(StringResources.getInstance().getString(603));
        tvClose.setText(StringResources.getInstance().getString(589));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(false);
        setOnKeyListener(this);
    }

    @Override
    public void show() {
        if (( (Activity) context ).isFinishing()) {
            return;
        }
        super.show();

        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ScreenUtil.getScreenWidth(context) / 5 * 4;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        window.setGravity(Gravity.CENTER);

        // Logged on every show call that passes the finishing check, not just the first one.
        Analytics.reportRemoveDialogShow();
    }


    @OnClick({R.id.ifuy, R.id.ifwg, R.id.ipwp})
    public void onViewClicked(View view) {
        // Each case logs its own code first: 2 for close, 1 for remove now, 3 for not again. A
        // click from any other view matches no case and does not dismiss.
        switch (view.getId()) {
            case R.id.ifuy:
                Analytics.reportRemoveDialogClick(2);
                dismiss();
                break;
            case R.id.ifwg:
                Analytics.reportRemoveDialogClick(1);

                if (listener != null) {
                    listener.onClick();
                }

                dismiss();
                break;
            case R.id.ipwp:
                Analytics.reportRemoveDialogClick(3);
                // The flag is written through ownerContext, the context the dialog was built with.
                PrefUtil.putBoolean(ownerContext,
                        "IS_SHOW_GUIDE_INVITE_DIALOG",
                        false);

                dismiss();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.r0virtue_tooltip;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }


    /**
     * Optional; only the remove-now case uses it, and it checks for null first.
     */
    private RemoveListener listener;

    public void setListener(RemoveListener listener) {
        this.listener = listener;
    }

    public interface RemoveListener {
        void onClick();
    }

    private Context ownerContext;


}
