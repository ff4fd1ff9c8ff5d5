/*
 * Centered prompt to bind an email account, with bind and cancel buttons. Bind dismisses and opens
 * EmailSignUpActivity, passing the address from setEmail as the EMAIL_ACCOUNT extra when one was
 * set. Cancel only dismisses. Showing the dialog and tapping either button each send a stats
 * report.
 */
package com.music.yizuu.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.music.yizuu.R;
import com.music.player.mvc.activity.EmailSignUpActivity;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.StatsReporter2;
import com.music.yizuu.util.StringResources;

public class EmailBindDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView bindButton;
    private TextView cancelButton;
    private String email;

    public EmailBindDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
        this.context = context;
        initView();
    }

    private void bindViews(View view) {
        bindButton = view.findViewById(R.id.dKLW);
        cancelButton = view.findViewById(R.id.dfZG);
        ((TextView) view.findViewById(R.id.dIDn)).setText(StringResources.getInstance().getString(335));
        ((TextView) view.findViewById(R.id.dJbI)).setText(StringResources.getInstance().getString(336));
        cancelButton.setText(StringResources.getInstance().getString(637));
        bindButton.setText(StringResources.getInstance().getString(328));
        bindButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void initView() {
        // Neither the back key nor a tap outside closes it, so the two buttons are the only way
        // out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(context).inflate(R.layout.x3display_trigger, null, false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        bindViews(view);
    }

    /**
     * Empty or null input is ignored, so any address set earlier is kept.
     */
    public void setEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return;
        }
        this.email = email;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dKLW: {
                dismiss();
                Intent intent = new Intent(context, EmailSignUpActivity.class);
                // With no address set, the activity opens without the extra.
                if (!TextUtils.isEmpty(email)) {
                    intent.putExtra("EMAIL_ACCOUNT", email);
                }
                context.startActivity(intent);
                // The second argument is 1 from the bind button and 2 from cancel; the first
                // argument, 2, is the same here and in the show report.
                StatsReporter2.reportEmailDialogClick(2, 1);
                break;
            }
            case R.id.dfZG: {
                dismiss();
                StatsReporter2.reportEmailDialogClick(2, 2);
                break;
            }
        }
    }

    @Override
    public void show() {
        super.show();
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // The division runs before the multiplication and truncates: a 1080-pixel screen gives 270
        // * 3 = 810, and 1079 gives 269 * 3 = 807.
        layoutParams.width = (ScreenUtil.getScreenWidth(context) / 4) * 3;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);
        dialogWindow.setGravity(Gravity.CENTER);
        // Reported on every show, after the window has been sized.
        StatsReporter2.reportEmailDialogShow(2);
    }
}
