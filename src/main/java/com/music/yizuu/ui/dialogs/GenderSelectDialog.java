/*
 * Shows the stored gender as a pair of read-only check boxes in a centred dialog. Close and
 * confirm taps go to a GenderListener. setGender has to be called before the dialog is first
 * shown, because updateCheckState reads the value only from onCreate. Each button calls the
 * listener and then dismisses.
 */
package com.music.yizuu.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.ScreenUtil;

public class GenderSelectDialog extends BaseDialog {

    private GenderListener listener;

    @BindView(R.id.ipax)
    CheckBox cb_male;
    @BindView(R.id.iiuv)
    CheckBox cb_female;

    @BindView(R.id.iovn)
    TextView tv_female;

    /**
     * A value of 1 checks the male box and 2 the female box. Any other value, including the
     * default 0, leaves both unchecked.
     */
    private int gender;

    @BindView(R.id.iazz)
    TextView tv_male;

    public GenderSelectDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
    }

    @Override
    public void applyStrings() {
        tv_female.setText(StringResources.getInstance().getString(454));
        tv_male.setText(StringResources.getInstance().getString(374));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        updateCheckState();
    }

    private void updateCheckState() {

        // Disabling the boxes and making them unclickable keeps them display-only; setChecked
        // still changes them from code.
        cb_male.setClickable(false);
        cb_male.setEnabled(false);
        cb_female.setClickable(false);
        cb_female.setEnabled(false);

        if (gender == 1) {
            cb_male.setChecked(true);
        } else if (gender == 2) {
            cb_female.setChecked(true);
        }

    }

    @Override
    public void show() {
        // context must be an Activity for this cast. A finishing one gets no dialog.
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
    }


    @OnClick(R.id.icew)
    public void onClose() {
        // listener is not null-checked here, so setListener must be called before either button
        // can be tapped.
        listener.onClose5();
        dismiss();
    }

    @OnClick(R.id.iakx)
    public void onYes() {
        listener.onYes2();
        dismiss();
    }


    public void setListener(GenderListener listener) {
        this.listener = listener;
    }

    /**
     * Has no effect on the boxes once onCreate has run.
     */
    public void setGender(int gender) {
        this.gender = gender;
    }

    @Override
    public int getLayoutId() {
        return R.layout.e24gaspard_images;

    }

    public interface GenderListener {
        void onClose5();

        void onYes2();
    }
}
