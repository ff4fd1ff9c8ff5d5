/*
 * Confirms in a non-cancelable dialog that an email was sent; its only action, confirm, dismisses
 * it. Callers fill the message through showEmail before show(), and show() then sets the width to
 * three quarters of the screen and centers the window. The message is a prefix and the address,
 * followed by a suffix unless the language string equals "values-ko-rKR".
 */
package com.music.yizuu.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.music.yizuu.R;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.StringResources;

public class EmailSentDialog extends Dialog implements View.OnClickListener {
    private TextView messageView, confirmButton;
    private Context context;

    public EmailSentDialog(Context context){
        super(context, R.style.NoBackGroundDialog);
        this.context = context;
        setupDialog();
    }

    private void initViews(View rootView) {
        messageView = rootView.findViewById(R.id.dLOm);
        confirmButton = rootView.findViewById(R.id.dKLW);
        confirmButton.setOnClickListener(this);
    }

    private void setupDialog() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View rootView = LayoutInflater.from(context).inflate(R.layout.d18longest_ivar, null, false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(rootView);
        initViews(rootView);
    }

    public void showEmail(String email){
        // A null or empty address, or an unbound message view, leaves the layout's own text in
        // place.
        if(!TextUtils.isEmpty(email) && messageView != null){
            String prefix = StringResources.getInstance().getString(541);
            String locale = StringResources.getInstance().getString(633);
            if("values-ko-rKR".equalsIgnoreCase(locale)){
             messageView.setText((prefix+" "+email+"."));
            } else {
                String suffix = StringResources.getInstance().getString(519);
                messageView.setText((prefix+" "+email+" "+suffix));
            }
        }
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dKLW) {
            dismiss();
        }
    }

    @Override
    public void show() {
        // Window attributes are set after super.show() so the created window takes them.
        super.show();
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtil.getScreenWidth(context) / 4 * 3;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
    }
}
