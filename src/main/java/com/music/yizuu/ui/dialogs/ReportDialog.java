/*
 * Presents three report reasons as radio buttons, plus a report control and a cancel control, and
 * hands the chosen reason number to a ReasonListener. Tapping any of the three option views checks
 * its radio button, unchecks the other two and enables the report control. The report control maps
 * the checked button to 1, 2 or 3, notifies the listener if one is set, and dismisses. show sizes
 * and centres the window after displaying it.
 */
package com.music.yizuu.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.StringResources;

public class ReportDialog extends BaseDialog {
    @BindView(R.id.iljw)
    TextView tv_title;
    @BindView(R.id.ilvl)
    TextView tv_1;
    @BindView(R.id.ilvh)
    TextView tv_2;
    @BindView(R.id.ilve)
    TextView tv_3;
    @BindView(R.id.iiyh)
    TextView tv_4;
    @BindView(R.id.iaju)
    TextView tv_cancel;
    @BindView(R.id.iiyw)
    TextView tvReport;

    @BindView(R.id.icqe)
    RadioButton rdbt1;
    @BindView(R.id.ibvh)
    RadioButton rdbt2;
    @BindView(R.id.icpq)
    RadioButton rdbt3;

    /**
     * May be null; a report tap then only dismisses the dialog.
     */
    ReasonListener listener;

    public ReportDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
    }

    @Override
    public int getLayoutId() {
        return R.layout.w10trousseau_host;
    }

    @Override
    public void bindTexts() {
        tvReport.setText(StringResources.getInstance().getString(447));
        tv_4.setText(StringResources.getInstance().getString(144));
        tv_3.setText(StringResources.getInstance().getString(349));
        tv_2.setText(StringResources.getInstance().getString(592));
        tv_1.setText(StringResources.getInstance().getString(249));
        tv_cancel.setText(StringResources.getInstance().getString(589));
        tv_title.setText(StringResources.getInstance().getString(468));
    }

    /**
     * Returns without showing when the hosting Activity is finishing; context must be an Activity,
     * or this cast throws ClassCastException.
     */
    @Override
    public void show() {
        if (((Activity) context).isFinishing()) {
            return;
        }
        super.show();

        Window window = getWindow();
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is nine tenths of the screen width using integer division, for example 1080 px
        // gives 1080 * 9 / 10 = 972.
        layoutParams.width = ScreenUtil.getScreenWidth(context) * 9 / 10;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
    }

    @OnClick({
            R.id.iaeh,
            R.id.ifwr,
            R.id.ifik,
            R.id.iaju,
            R.id.iiyw
    })
    public void onClickListeners(View view) {
        switch (view.getId()) {
            case R.id.iiyw:
                // Starts at 1, so if no button is checked the listener still receives 1.
                int reason = 1;
                if (rdbt1.isChecked()) {
                    reason = 1;
                } else if (rdbt2.isChecked()) {
                    reason = 2;
                } else if (rdbt3.isChecked()) {
                    reason = 3;
                }
                if (listener != null) {
                    listener.onReasonSelected(reason);
                }
                dismiss();
                break;
            case R.id.ifik:
                // Each option tap sets all three buttons, so exactly one ends up checked however
                // the layout groups them.
                rdbt1.setChecked(true);
                rdbt2.setChecked(false);
                rdbt3.setChecked(false);
                // Any option tap enables the report control; nothing in this class disables it
                // again.
                tvReport.setEnabled(true);
                break;
            case R.id.iaeh:
                rdbt1.setChecked(false);
                rdbt2.setChecked(true);
                rdbt3.setChecked(false);
                tvReport.setEnabled(true);
                break;
            case R.id.ifwr:
                rdbt1.setChecked(false);
                rdbt2.setChecked(false);
                rdbt3.setChecked(true);
                tvReport.setEnabled(true);
                break;
            case R.id.iaju:
                // Guarded so a cancel tap while the dialog is not showing skips dismiss.
                if (isShowing()) {
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces any earlier listener; passing null turns notification off.
     */
    public void setListener(ReasonListener listener) {
        this.listener = listener;
    }

    /**
     * Receives 1, 2 or 3, matching rdbt1, rdbt2 or rdbt3, with 1 also sent when none is checked.
     */
    public interface ReasonListener {
        void onReasonSelected(int reason);
    }

}
