/*
 * Asks for an email address in a non-cancelable dialog and submits it through ApiClient.sendEmail.
 * Confirm trims the input and rejects empty text with a toast, then shows a LoadingDialog while
 * the request runs. On success both dialogs close and an EmailSentDialog shows the address. On
 * failure only the loading dialog closes, so the input stays open, and a toast appears only for
 * code -2. setEmail can prefill the field because the views are built in the constructor.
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
import android.widget.EditText;
import android.widget.TextView;

import com.music.yizuu.R;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.core.callbacks.ResultCallback;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.core.ui.LoadingDialog;
import com.music.yizuu.util.ResourceUtil;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.StringResources;

public class EmailInputDialog extends Dialog implements View.OnClickListener {
    private TextView confirmButton, cancelButton;
    private Context context;

    public EmailInputDialog(Context context){
        super(context, R.style.NoBackGroundDialog);
        this.context = context;
        setupDialog();
    }

    /**
     * Bound in initViews during construction; setEmail and sendEmail read it afterwards.
     */
    private EditText emailInput;

    private void initViews(View view) {
        TextView title = view.findViewById(R.id.dJbI);
        confirmButton = view.findViewById(R.id.dKLW);
        emailInput = view.findViewById(R.id.dGxV);
        cancelButton = view.findViewById(R.id.dfZG);
        title.setText(StringResources.getInstance().getString(399));
        confirmButton.setText(StringResources.getInstance().getString(518));
        cancelButton.setText(StringResources.getInstance().getString(637));
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void setupDialog() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View rootView = LayoutInflater.from(context).inflate(R.layout.k21memory_images, null, false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(rootView);
        initViews(rootView);
    }


    private void sendEmail() {
        // Leading and trailing spaces are dropped, so input made only of spaces counts as empty
        // and is rejected.
        String email = emailInput.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            ToastUtils.showShort(StringResources.getInstance().getString(521));
            return;
        }
        // Each confirm creates a new loading dialog, and the callback closes that same instance
        // through the captured final reference.
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage(ResourceUtil.getString(R.string.text_loading));
        loadingDialog.show();
        ApiClient.sendEmail(
                email,
                new ResultCallback() {
                    @Override
                    public void onSuccess(int what, String result) {
                        dismissLoading(loadingDialog);
                        EmailInputDialog.this.dismiss();
                        // Built with the same Context and filled before show(), which works
                        // because its constructor has already inflated the message view.
                        EmailSentDialog emailSentDialog = new EmailSentDialog(context);
                        emailSentDialog.showEmail(email);
                        emailSentDialog.show();
                    }

                    @Override
                    public void onFailure(int what, String result) {
                        dismissLoading(loadingDialog);
                        // Other failure codes give no message beyond closing the loading dialog,
                        // leaving the input open for another try.
                        if (what == -2) {
                            ToastUtils.showShort(StringResources.getInstance().getString(334));
                        }
                    }
                });
    }

    private void dismissLoading(LoadingDialog dialog) {
        // The isShowing check avoids dismissing a loading dialog that is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    public void setEmail(String email){
        // Null or empty input leaves any current text untouched.
        if(TextUtils.isEmpty(email)) {
            return;
        }
        if(emailInput != null){
            emailInput.setText(email);
            // Puts the cursor after the last character, e.g. at index 13 for a 13-character
            // address.
            emailInput.setSelection(email.length());
        }
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dKLW) {
            sendEmail();
        } else if (id == R.id.dfZG) {
            dismiss();
        }
    }
    @Override
    public void show() {
        super.show();
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Three quarters of the screen width with integer division first, e.g. 1080 / 4 * 3 = 810.
        lp.width = ScreenUtil.getScreenWidth(context) / 4 * 3;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
    }
}
