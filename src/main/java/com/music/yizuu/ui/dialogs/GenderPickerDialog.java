/*
 * Shows a centred dialog with two gender labels and a location row. Its visibility comes from a
 * static flag on CountryRadioFragment. Clicking the location row calls the listener's onCancel,
 * and clicking the yes view calls onConfirm. Each click then dismisses the dialog. setListener
 * must be called with a non-null listener before the user can click, because neither handler
 * checks for null.
 */
package com.music.yizuu.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.ui.fragment.CountryRadioFragment;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.ScreenUtil;

public class GenderPickerDialog extends BaseDialog {

    @BindView(R.id.icsf)
    View ly_by_location;
    @BindView(R.id.iovn)
    TextView tv_female;
    @BindView(R.id.iazz)
    TextView tv_male;

    private GenderPickerListener listener;

    public interface GenderPickerListener {
        void onConfirm();

        void onCancel();
    }

    private int mode;

    public GenderPickerDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
    }

    @Override
    public void bindTexts() {
        tv_female.setText(StringResources.getInstance().getString(356));
        tv_male.setText(StringResources.getInstance().getString(364));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateLocationVisibility();
    }

    private void updateLocationVisibility() {
        // A flag of 0 hides the row and any other value shows it. The flag is read only in
        // onCreate, so a later change does not affect a dialog that is already created.
        if (CountryRadioFragment.byLocationFlag == 0) {
            ly_by_location.setVisibility(View.GONE);
        } else {
            ly_by_location.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.d25current_louisiana;
    }

    @Override
    public void show() {
        // The context must be an Activity; a finishing one makes show return without displaying.
        if (((Activity) context).isFinishing()) {
            return;
        }

        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        // Four fifths of the screen width, divided first: 720 px gives 144 * 4 = 576 px.
        lp.width = ((ScreenUtil.getScreenWidth(context)) / 5) * 4;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * 点击关闭 取消放弃
     */
    @OnClick(R.id.icsf)
    public void onClose() {
        // There is no null check here, so a click before setListener throws a
        // NullPointerException.
        listener.onCancel();
        dismiss();
    }

    /**
     * 确认
     */
    @OnClick(R.id.icqz)
    public void onYes() {
        // This needs the same non-null listener as onClose.
        listener.onConfirm();
        dismiss();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setListener(GenderPickerListener listener) {
        this.listener = listener;
    }
}
