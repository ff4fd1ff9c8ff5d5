/*
 * Prompts the user to log in through a non-cancelable dialog with a message, an optional remote
 * icon and a hint line shown only for the Korean language setting. Callers can fill it through
 * setContent and setEmail before showing. Login dismisses and starts LoginActivity with the
 * constructor's source and, when set, the stored email; cancel only dismisses. Each show() and
 * button press is reported to StatsReporter2, and the window is four fifths of the screen width.
 */
package com.music.yizuu.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.player.mvc.activity.LoginActivity;
import com.music.yizuu.util.ImageLoader;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.StatsReporter2;
import com.music.yizuu.util.StringResources;

public class LoginHintDialog extends Dialog implements View.OnClickListener {
    private TextView loginButton, cancelButton, messageView, koreanHint;
    private ImageView iconView;
    private Context context;
    /**
     * Null until setEmail receives a non-empty value; only then is EMAIL_ACCOUNT added to the
     * login intent.
     */
    private String email;
    /**
     * Passed unchanged as the "source" extra, and may be null.
     */
    private String source;

    public LoginHintDialog(Context context, String msgSource){
        super(context, R.style.NoBackGroundDialog);
        this.context = context;
        this.source = msgSource;
        setupDialog();
    }

    /**
     * Must run after koreanHint is bound; any language string other than "values-ko-rKR" hides the
     * hint.
     */
    private void updateKoreanHint() {
        String locale = StringResources.getInstance().getString(633);
        if("values-ko-rKR".equalsIgnoreCase(locale)){
            koreanHint.setVisibility(View.VISIBLE);
        } else {
            koreanHint.setVisibility(View.GONE);
        }
    }

    private void initViews(View view) {
        loginButton = view.findViewById(R.id.dKLW);
        cancelButton = view.findViewById(R.id.dfZG);
        iconView = view.findViewById(R.id.dopQ);
        messageView = view.findViewById(R.id.disg);
        koreanHint = view.findViewById(R.id.dMQZ);
        TextView title = view.findViewById(R.id.dIDn);
        title.setText(StringResources.getInstance().getString(528));
        TextView title2 = view.findViewById(R.id.dJbI);
        title2.setText(StringResources.getInstance().getString(387));
        loginButton.setText(StringResources.getInstance().getString(418));
        cancelButton.setText(StringResources.getInstance().getString(637));
        koreanHint.setText(StringResources.getInstance().getString(311));
        loginButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Called last so that the hint text is already set when its visibility is chosen.
        updateKoreanHint();
    }

    private void setupDialog() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View rootView = LayoutInflater.from(context).inflate(R.layout.n9refreshes_been, null, false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(rootView);
        initViews(rootView);
    }

    public void setContent(String msg, String url){
        if(!TextUtils.isEmpty(msg) && messageView != null){
            messageView.setText(msg);
        }
        if(!TextUtils.isEmpty(url) && iconView != null){
            // Loads with the application Context rather than the dialog's; an empty url leaves the
            // layout's icon unchanged.
            ImageLoader.loadImage(
                    App.getAppContext(),
                    iconView,
                    url,
                    R.drawable.q8strewed_password);
        }
    }

    public void setEmail(String email){
        if(TextUtils.isEmpty(email)) {
            return;
        }
        this.email = email;
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dKLW) {
            // Dismisses first, then starts the login screen from the dialog's Context.
            dismiss();
            Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra("source", this.source);
            if(!TextUtils.isEmpty(email)){
                intent.putExtra("EMAIL_ACCOUNT", email);
            }
            context.startActivity(intent);
            // The second argument tells the outcomes apart: 1 for login, 2 for cancel.
            StatsReporter2.reportLoginDialogClick(1,1);
        } else if (id == R.id.dfZG) {
            dismiss();
            StatsReporter2.reportLoginDialogClick(1,2);
        }
    }
    @Override
    public void show() {
        super.show();
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Integer division runs first, e.g. 1080 / 5 * 4 = 216 * 4 = 864.
        lp.width = ScreenUtil.getScreenWidth(context) / 5 * 4;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        // Reported on every show() call, so one instance shown twice counts twice.
        StatsReporter2.reportLoginDialogShow(1);
    }
}
