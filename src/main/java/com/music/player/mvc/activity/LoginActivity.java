/*
 * Signs a user in with email and password in two requests. login checks the fields locally,
 * requestLogin sends the credentials, and a reply carrying data leads loadUserProfile to fetch the
 * profile by uid before the session is saved. The email field is shared state: it is prefilled
 * from the EMAIL_ACCOUNT extra, overwritten with the trimmed input on each attempt, and handed to
 * the password-reset and unregistered-account dialogs. Status icons and error texts are reset by
 * clearErrors, then set per failed check or per server error code, and each outcome is reported to
 * Analytics.
 */
package com.music.player.mvc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.data.bean.LoginResponse;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.core.ads.ActivityStack;
import com.music.yizuu.mvc.broadcast.BroadcastUtils;
import com.music.yizuu.mvc.common.EmailValidator;
import com.music.yizuu.core.ui.EmailBindDialog;
import com.music.yizuu.core.ui.EmailInputDialog;
import com.music.yizuu.mvc.model.AccountResponse;
import com.music.yizuu.mvc.model.UserInfo;
import com.music.yizuu.mvc.player.UserSession;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.core.ui.LoadingDialog;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.StringResources;

public class LoginActivity extends BaseInitialActivity implements View.OnClickListener {

    /**
     * Extra holding an email to prefill; it is read in onCreate and again on each new intent.
     */
    public static final String emailAccountExtra = "EMAIL_ACCOUNT";
    private String email;
    /**
     * Value of the "source" extra, passed on unchanged to LoginEntryActivity when the terms link
     * is tapped.
     */
    private String source;
    private ImageView closeButton;
    private EditText emailInput, passwordInput;
    private ImageView emailStatusIcon, passwordStatusIcon;
    private TextView emailError, passwordError, resetPasswordButton, loginButton, termsText;
    private CheckBox showPasswordCheckBox;
    private ImageView clearEmailButton, clearPasswordButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.w19palettes_filter);
        source = getIntent().getStringExtra("source");
        email = getIntent().getStringExtra(emailAccountExtra);
        // Registered, so that a successful sign-in closes it with the other sign-in screens.
        ActivityStack.addActivity(this);

        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent without the extra sets email to null, and restoreEmail then leaves whatever
        // is already typed in place.
        email = intent.getStringExtra(emailAccountExtra);
        restoreEmail();
    }

    @Override
    protected void initData() {

    }

    private void initViews() {
        closeButton = findViewById(R.id.iczn);
        emailInput = findViewById(R.id.ijve);
        emailStatusIcon = findViewById(R.id.ibih);
        emailError = findViewById(R.id.iicj);
        showPasswordCheckBox = findViewById(R.id.ihox);
        passwordInput = findViewById(R.id.ikkw);
        clearEmailButton = findViewById(R.id.ikvp);
        clearPasswordButton = findViewById(R.id.ibhq);
        passwordStatusIcon = findViewById(R.id.ioxh);
        passwordError = findViewById(R.id.icvz);
        resetPasswordButton = findViewById(R.id.ipie);
        loginButton = findViewById(R.id.ikhy);
        termsText = findViewById(R.id.iaqy);

        closeButton.setOnClickListener(this);
        showPasswordCheckBox.setOnClickListener(this);
        resetPasswordButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        clearEmailButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);

        //Labels
        loginButton.setText(StringResources.getInstance().getString(421));
        resetPasswordButton.setText(StringResources.getInstance().getString(438));
        ((TextView) findViewById(R.id.ilhq)).setText(StringResources.getInstance().getString(676));
        ((TextView) findViewById(R.id.ijfu)).setText(StringResources.getInstance().getString(596));
        ((TextView) findViewById(R.id.iljw)).setText(StringResources.getInstance().getString(433));

        setupTextWatchers();
        restoreEmail();
        setupTerms();
    }

    private void setupTextWatchers() {
        // The button stored in clearEmailButton follows the password field: it is shown while the
        // password has text, and its click (R.id.ikvp) clears the password. clearPasswordButton
        // likewise follows and clears the email field.
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    clearEmailButton.setVisibility(View.GONE);
                } else {
                    clearEmailButton.setVisibility(View.VISIBLE);
                }
            }
        });

        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    clearPasswordButton.setVisibility(View.GONE);
                } else {
                    clearPasswordButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void restoreEmail() {
        // Null and empty both mean nothing to restore; otherwise the cursor goes to the end of the
        // inserted text.
        if (!TextUtils.isEmpty(email)) {
            emailInput.setText(email);
            emailInput.setSelection(email.length());
        }
    }

    private void setupTerms() {
        String termsLabel = StringResources.getInstance().getString(325);
        String termsText1 = StringResources.getInstance().getString(324);

        // The label and a trailing space are set first and the clickable part is appended after
        // them, so only the second string reacts to taps.
        termsText.setText(termsLabel + " ");
        SpannableString spannableString = new SpannableString(termsText1);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Colours the link text; the span covers the whole second string, from index 0 to
                // its length.
                ds.setColor(App.getInstance().getResources().getColor(R.color.ckv));
            }

            @Override
            public void onClick(View widget) {
                Analytics.logLoginEvent(4, "", "");
                Intent intent = new Intent(context, LoginEntryActivity.class);
                intent.putExtra("source", source);
                context.startActivity(intent);
            }
        }, 0, termsText1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsText.append(spannableString);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iczn:
                finish();
                break;
            case R.id.ikhy:
                login();
                break;
            case R.id.ibhq:
                emailInput.setText("");
                break;
            case R.id.ikvp:
                passwordInput.setText("");
                break;
            case R.id.ipie:
                Analytics.logLoginEvent(3, "", "");
                // The current trimmed input, possibly empty, prefills the reset dialog and also
                // replaces the stored email.
                email = emailInput.getText().toString().trim();
                EmailInputDialog dialog = new EmailInputDialog(context);

                dialog.setEmail(email);
                dialog.show();
                break;
            case R.id.ihox:
                // When checked, the password shows as plain text; when unchecked, it is masked.
                // The selection then moves to the end so the cursor stays after the last
                // character.
                passwordInput.setTransformationMethod(showPasswordCheckBox.isChecked() ?
                        HideReturnsTransformationMethod.getInstance() :
                        PasswordTransformationMethod.getInstance());
                passwordInput.setSelection(passwordInput.length());
                break;
        }
    }

    private void login() {
        // Both icons are reset and shown before checking, and earlier error texts are cleared.
        clearErrors();

        // Every check runs even after one fails, so an empty email and an empty password are both
        // flagged in one attempt. Example: an email of "  " trims to "" and gets the empty-email
        // message, while " a@b " trims to "a@b" and goes on to EmailValidator.
        boolean validate = true;
        email = emailInput.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            validate = false;
            emailStatusIcon.setImageResource(R.drawable.e13disobeyed_front);
            emailError.setText(StringResources.getInstance().getString(521));

            Analytics.logLoginEvent(2, "2", "Enter an email address.");
        } else if (!EmailValidator.isValid(email)) {
            validate = false;
            emailStatusIcon.setImageResource(R.drawable.e13disobeyed_front);
            emailError.setText(StringResources.getInstance().getString(536));

            Analytics.logLoginEvent(2, "2", "Invalid email.");
        }
        // The password is trimmed too, so leading or trailing spaces are never sent.
        String pwd = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            validate = false;
            passwordStatusIcon.setImageResource(R.drawable.e13disobeyed_front);
            passwordError.setText(StringResources.getInstance().getString(524));

            Analytics.logLoginEvent(2, "2", "Enter a password.");
        }
        // Nothing is sent unless both fields passed; the error marks set above stay until the next
        // attempt.
        if (!validate) return;

        requestLogin(email, pwd);
    }

    /**
     * Called before each validation and after a successful login response. Failed attempts leave
     * the error state in place until the next attempt.
     */
    private void clearErrors() {
        emailStatusIcon.setVisibility(View.VISIBLE);
        emailStatusIcon.setImageResource(R.drawable.n3voice_finished);
        emailError.setText("");

        passwordStatusIcon.setVisibility(View.VISIBLE);
        passwordStatusIcon.setImageResource(R.drawable.n3voice_finished);
        passwordError.setText("");
    }

    //登录
    private void requestLogin(final String email, final String password) {
        // This dialog belongs to this one request and is dismissed in both callbacks.
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage(AppContextHolder.getString(R.string.text_loading));
        loadingDialog.show();

        ApiClient.login(
                2,
                email,
                password,
                0,
                "",
                "",
                "",
                new ResponseCallback() {
                    @Override
                    public void onSuccess(int code, String msg) {
                        // Success is logged as soon as the request returns, before the reply is
                        // checked for data.
                        Analytics.logLoginEvent(2, "1", "success");
                        dismissDialog(loadingDialog);
                        clearErrors();

                        LoginResponse response = JsonUtils.fromJson(msg, LoginResponse.class);
                        if (response.data != null) {
                            // The guest flag is cleared only once the profile is saved.
                            loadUserProfile(response);
                        } else {
                            ToastUtils.show("data is null");
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        dismissDialog(loadingDialog);
                        // An unregistered email marks only the email field and opens
                        // EmailBindDialog with the email from this attempt.
                        if (code == 502) { //邮箱未注册
                            Analytics.logLoginEvent(2, "2", "Email has not been registered!");
                            passwordStatusIcon.setVisibility(View.GONE);
                            emailStatusIcon.setVisibility(View.VISIBLE);
                            emailStatusIcon.setImageResource(R.drawable.e13disobeyed_front);
                            emailError.setText("");

                            EmailBindDialog notRegisteredDialog = new EmailBindDialog(context);
                            notRegisteredDialog.setEmail(LoginActivity.this.email);
                            notRegisteredDialog.show();
                        } else if (code == 503) { //密码错误
                            Analytics.logLoginEvent(2, "2", "email or password incorrect.");
                            // A wrong password hides the email icon and puts the message under the
                            // password field.
                            emailStatusIcon.setVisibility(View.GONE);
                            passwordStatusIcon.setVisibility(View.VISIBLE);
                            passwordStatusIcon.setImageResource(R.drawable.e13disobeyed_front);
                            passwordError.setText(StringResources.getInstance().getString(684));
                        } else if (code == -2) {
                            Analytics.logLoginEvent(2, "2", "Network error");
                            ToastUtils.show(StringResources.getInstance().getString(334));
                        } else {
                            // Any other code is only logged, with the server message, and the
                            // screen shows nothing new.
                            Analytics.logLoginEvent(2, "2", msg);
                        }
                    }
                }
        );
    }

    private void loadUserProfile(LoginResponse loginResponse) {
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage(AppContextHolder.getString(R.string.text_loading));
        loadingDialog.show();

        // uid and the favourite playlist id come from the login reply and are saved together with
        // the profile fetched for that uid.
        final String uid = loginResponse.data.uid;
        final String favoritePlaylistId = loginResponse.data.fav_plid;
        ApiClient.getUserInfo(uid, new ResponseCallback() {
            @Override
            public void onSuccess(int code, String msg) {
                dismissDialog(loadingDialog);

                UserInfo data = JsonUtils.fromJson(msg, AccountResponse.class).data;
                if (data != null) {
                    // With data, the user is saved, ActivityStack.finishAdActivities runs, and the
                    // User_Login_Success broadcast goes out last; with no data, nothing is saved.
                    UserSession.saveUser(uid, favoritePlaylistId, data);
                    UserSession.setGuest(false);
                    ActivityStack.finishAdActivities();
                    BroadcastUtils.send("User_Login_Success");
                } else {
                    ToastUtils.show("data is null");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                dismissDialog(loadingDialog);
                // Only a network failure (-2) is shown; other errors leave no session saved and no
                // message.
                if (code == -2) {
                    ToastUtils.show(StringResources.getInstance().getString(334));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, so coming back from another screen counts as a new show.
        Analytics.logLoginPageShow();
    }
}
