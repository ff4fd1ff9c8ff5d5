/*
 * Runs the email sign-up screen: it collects an email, a password and a confirmation, checks them
 * locally, and sends them with ApiClient.login using first argument 1. The Google path in
 * LoginEntryActivity passes 2 there. On success a second request, ApiClient.getUserInfo, fetches
 * the account by uid. The result is stored in UserSession, every activity registered in
 * ActivityStack is finished, and "User_SignUp_Success" is broadcast. The email field can be
 * prefilled from an intent extra, both at creation and when a new intent arrives. Each of the
 * three fields has its own clear button, shown only while that field holds text. A 501 failure
 * marks the email and opens a LoginHintDialog instead of a toast.
 */
package com.music.player.mvc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.data.bean.LoginResponse;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ExtendedCallback;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.core.ads.ActivityStack;
import com.music.yizuu.mvc.broadcast.BroadcastUtils;
import com.music.yizuu.mvc.common.EmailValidator;
import com.music.yizuu.core.ui.LoginHintDialog;
import com.music.yizuu.mvc.model.AccountResponse;
import com.music.yizuu.mvc.player.UserSession;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.core.ui.LoadingDialog;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.StringResources;

/**
 * Handles seven click targets through the single onClick below, keyed by view id.
 */
public class EmailSignUpActivity extends BaseInitialActivity implements View.OnClickListener {
    /**
     * Intent extra key read in onCreate and onNewIntent to prefill the email field.
     */
    public static final String EXTRA_EMAIL_ACCOUNT = "EMAIL_ACCOUNT";

    private ImageView backButton;
    private EditText emailInput;
    private ImageView emailStatusIcon;
    private TextView emailError;
    private CheckBox showPasswordCheck;
    private EditText passwordInput;
    private ImageView passwordStatusIcon;
    private TextView passwordError;
    private CheckBox showConfirmCheck;
    private EditText confirmInput;
    private ImageView confirmStatusIcon;
    private TextView confirmError;
    private TextView submitButton;
    private TextView termsText;
    private ImageView clearEmailButton;
    private ImageView clearPasswordButton;
    private ImageView clearConfirmButton;
    /**
     * Holds the prefilled email from the intent, or the trimmed field text after a submit; the 501
     * dialog reads it from here.
     */
    private String email;
    /**
     * Value of the "source" extra, handed to the LoginHintDialog shown on a 501 response.
     */
    private String source;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets ActivityStack.finishAll, called after a successful session save,
        // close this screen along with the others.
        ActivityStack.addActivity(this);
        setContentView(R.layout.l12live_bourbons);
        // Both extras are read before initViews because initViews calls restoreEmailInput, which
        // reads the email field.
        source = getIntent().getStringExtra("source");
        email = getIntent().getStringExtra(EXTRA_EMAIL_ACCOUNT);
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The views already exist here, so only the email is refreshed; if the new intent has no
        // such extra, the field keeps its current text.
        email = intent.getStringExtra(EXTRA_EMAIL_ACCOUNT);
        restoreEmailInput();
    }

    /**
     * Binds the views, routes their clicks to onClick and sets localized labels from
     * StringResources before wiring watchers and text.
     */
    private void initViews() {
        backButton = findViewById(R.id.iczn);
        emailInput = findViewById(R.id.ijve);
        emailStatusIcon = findViewById(R.id.ibih);
        emailError = findViewById(R.id.iicj);
        showPasswordCheck = findViewById(R.id.iiub);
        passwordInput = findViewById(R.id.inhs);
        passwordStatusIcon = findViewById(R.id.iojz);
        passwordError = findViewById(R.id.iohr);
        showConfirmCheck = findViewById(R.id.ikzk);
        confirmInput = findViewById(R.id.iean);
        confirmStatusIcon = findViewById(R.id.iqby);
        confirmError = findViewById(R.id.ijhb);
        submitButton = findViewById(R.id.ilja);
        termsText = findViewById(R.id.ikkc);
        clearEmailButton = findViewById(R.id.ibhq);
        clearPasswordButton = findViewById(R.id.ikvp);
        clearConfirmButton = findViewById(R.id.iknb);

        backButton.setOnClickListener(this);
        showPasswordCheck.setOnClickListener(this);
        showConfirmCheck.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        clearEmailButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);
        clearConfirmButton.setOnClickListener(this);

        // The password error view doubles as a standing hint line; clearErrors restores this same
        // text and its normal color after each error.
        passwordError.setText(StringResources.getInstance().getString(527));
        submitButton.setText(StringResources.getInstance().getString(584));
        ((TextView) findViewById(R.id.ifsj)).setText(StringResources.getInstance().getString(526));
        ((TextView) findViewById(R.id.ilrc)).setText(StringResources.getInstance().getString(339));
        ((TextView) findViewById(R.id.icyf)).setText(StringResources.getInstance().getString(340));
        ((TextView) findViewById(R.id.iljw)).setText(StringResources.getInstance().getString(337));

        // Watchers are attached before restoreEmailInput, so prefilled text fires afterTextChanged
        // and the email clear button appears at once.
        setupClearButtonWatchers();
        restoreEmailInput();
        setupTermsText();
    }

    /**
     * Each watcher ties a clear button to its field: typing "a" shows it, and deleting back to
     * empty hides it again.
     */
    private void setupClearButtonWatchers() {
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    clearEmailButton.setVisibility(View.GONE);
                } else {
                    clearEmailButton.setVisibility(View.VISIBLE);
                }
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    clearPasswordButton.setVisibility(View.GONE);
                } else {
                    clearPasswordButton.setVisibility(View.VISIBLE);
                }
            }
        });
        confirmInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    clearConfirmButton.setVisibility(View.GONE);
                } else {
                    clearConfirmButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void restoreEmailInput() {
        if (!TextUtils.isEmpty(email)) {
            emailInput.setText(email);
            emailInput.setSelection(email.length());
        }
    }

    /**
     * Builds the line as plain prefix text, a space, then a colored clickable span covering the
     * whole contact string.
     */
    private void setupTermsText() {
        String prefix = StringResources.getInstance().getString(627);
        String contactUs = StringResources.getInstance().getString(361);
        // Set the prefix text
        termsText.setText(prefix + " ");
        // Create a SpannableString for the "Contact Us" text
        SpannableString spannableString = new SpannableString(contactUs);
        // Set the click listener for the "Contact Us" text
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                // Reports sign-up event 5, then opens feedback with the fixed source "0" rather
                // than this activity's source.
                Analytics.reportSignUpEvent(5, "","");
                PlayerLauncher.openFeedback(context,"0");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // super applies the default link style first; only the color is then replaced with
                // the app color.
                ds.setColor(App.getInstance().getResources().getColor(R.color.ckv));
            }
        }, 0, contactUs.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Append the span with style
        termsText.append(spannableString);
        // Enable link movement
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onInitData() {

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id; ids not listed here do nothing.
        int id = v.getId();
        if (id == R.id.iczn) {
            finish();
        } else if (id == R.id.iiub) {
            // 处理密码可见性切换
            passwordInput.setTransformationMethod(
                    showPasswordCheck.isChecked() ?
                            HideReturnsTransformationMethod.getInstance() :
                            PasswordTransformationMethod.getInstance());
            // Keeps the cursor at the end of the text after switching between masked and plain
            // display.
            passwordInput.setSelection(passwordInput.length());
        } else if (id == R.id.ikzk) {
            // 处理确认密码可见性切换
            confirmInput.setTransformationMethod(
                    showConfirmCheck.isChecked() ?
                            HideReturnsTransformationMethod.getInstance() :
                            PasswordTransformationMethod.getInstance());
            // Same cursor handling as the password field, for the confirmation field.
            confirmInput.setSelection(confirmInput.length());
        } else if (id == R.id.ilja) {
            // 处理提交逻辑
            submitForm();
        } else if (id == R.id.ibhq) {
            // Emptying the field fires its watcher, which hides this clear button again.
            emailInput.setText("");
        } else if (id == R.id.ikvp) {
            passwordInput.setText("");
        } else if (id == R.id.iknb) {
            confirmInput.setText("");
        }
    }

    /**
     * Checks all three fields independently, so every error appears at once rather than stopping
     * at the first. Only when none failed does it call registerAccount. The status icons are made
     * visible on each submit after clearErrors resets them.
     */
    private void submitForm() {
        clearErrors();
        emailStatusIcon.setVisibility(View.VISIBLE);
        passwordStatusIcon.setVisibility(View.VISIBLE);
        confirmStatusIcon.setVisibility(View.VISIBLE);
        // The trimmed email is stored in the field, so the 501 dialog shows exactly what was
        // submitted.
        email = emailInput.getText().toString().trim();
        String password;
        String confirmPassword;
        boolean isValid = true;
        // An empty email gets message 521; a non-empty address that EmailValidator rejects gets
        // 536.
        if (TextUtils.isEmpty(email)) {
            emailStatusIcon.setImageResource(R.drawable.e13disobeyed_front);
            emailError.setText(StringResources.getInstance().getString(521));
            Analytics.reportSignUpEvent(2, "2", "Enter an email address.");
            isValid = false;
        } else if (!EmailValidator.isValidEmail(email)) {
            emailStatusIcon.setImageResource(R.drawable.e13disobeyed_front);
            emailError.setText(StringResources.getInstance().getString(536));
            Analytics.reportSignUpEvent(2, "2", "Invalid email.");
            isValid = false;
        }

        // Trimmed before validation and sending, so " pass1234 " is checked and submitted as
        // "pass1234".
        password = passwordInput.getText().toString().trim();
        // Emptiness is tested first, so isValidPassword only judges non-empty input; the error
        // color set below is reset by clearErrors.
        if (TextUtils.isEmpty(password) || !EmailValidator.isValidPassword(password)) {
            if (TextUtils.isEmpty(password)) {
                passwordStatusIcon.setImageResource(R.drawable.e13disobeyed_front);
                passwordError.setText(StringResources.getInstance().getString(524));
                passwordError.setTextColor(App.getInstance().getResources().getColor(R.color.ccl));
                Analytics.reportSignUpEvent(2, "2", "Enter a password.");
            }else{
                passwordStatusIcon.setImageResource(R.drawable.e13disobeyed_front);
                passwordError.setText(StringResources.getInstance().getString(523));
                passwordError.setTextColor(App.getInstance().getResources().getColor(R.color.ccl));
                Analytics.reportSignUpEvent(2, "2", "Use 8-16 characters with a mix of letters or symbols.");
            }
            isValid = false;
        }

        // Also trimmed, so the match in the next check compares trimmed values.
        confirmPassword = confirmInput.getText().toString().trim();
        // Compared with the trimmed password: "abc12345" against "abc12345 " passes. A mismatch is
        // still flagged even when the password itself failed validation.
        if (TextUtils.isEmpty(confirmPassword) || !confirmPassword.equals(password)) {
            if (TextUtils.isEmpty(confirmPassword)) {
                confirmStatusIcon.setImageResource(R.drawable.e13disobeyed_front);
                confirmError.setText(StringResources.getInstance().getString(524));
                Analytics.reportSignUpEvent(2, "2", "Enter a password.");
                isValid = false;
            }else{
                confirmStatusIcon.setImageResource(R.drawable.e13disobeyed_front);
                confirmError.setText(StringResources.getInstance().getString(243));
                Analytics.reportSignUpEvent(2, "2", "This passwords did not match.");
                isValid = false;
            }

        }

        // No request is sent unless every check above passed.
        if (!isValid) {
            return;
        }
        registerAccount(email,password);
    }

    /**
     * Resets all three icons to the neutral drawable and empties the email and confirm messages.
     * It also puts back the password hint and color. Runs at the start of each submit and again on
     * a successful response.
     */
    private void clearErrors() {
        emailStatusIcon.setImageResource(R.drawable.n3voice_finished);
        emailError.setText("");
        passwordStatusIcon.setImageResource(R.drawable.n3voice_finished);
        passwordError.setText(StringResources.getInstance().getString(527));
        passwordError.setTextColor(App.getInstance().getResources().getColor(R.color.cap));
        confirmStatusIcon.setImageResource(R.drawable.n3voice_finished);
        confirmError.setText("");
    }

    /**
     * Shows a loading dialog, then sends the email and password with empty strings for the
     * remaining text arguments. The callback either continues to saveUserSession or shows the
     * failure.
     */
    private void registerAccount(String email, String password) {
        LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage(AppContextHolder.getString(R.string.text_loading));
        loadingDialog.show();
        ApiClient.login(1, email, password, 0, "", "", "", new ExtendedCallback() {
            @Override
            public void onSuccess(int code, String body) {
                // The success event is reported before the body is parsed.
                Analytics.reportSignUpEvent(2, "1", "success");
                dismissDialog(loadingDialog);
                clearErrors();
                LoginResponse data = JsonUtils.fromJson(body, LoginResponse.class);
                if (data.data != null) {
                    saveUserSession(data);
                } else {
                    ToastUtils.show("data is null");
                }
            }

            @Override
            public void onFailed(int code, String msg) {

            }

            // Code 501 flags the email field, hides the other two icons and opens a hint dialog.
            // Code -2 shows the network message 334. Any other code reports the raw body and
            // toasts the server message.
            @Override
            public void onExpFailed(int code, String msg, String body ) {
                dismissDialog(loadingDialog);
                if(code==501){
                    Analytics.reportSignUpEvent(2, "2", "email exists already!");
                    passwordStatusIcon.setVisibility(View.GONE);
                    confirmStatusIcon.setVisibility(View.GONE);
                    emailStatusIcon.setVisibility(View.VISIBLE);
                    emailStatusIcon.setImageResource(R.drawable.e13disobeyed_front);
                    emailError.setText("");
                    LoginHintDialog accountDialog =new LoginHintDialog(context,source);
                    // Uses the activity field, which holds the trimmed email from submitForm, not
                    // the field's current text.
                    accountDialog.setEmail(EmailSignUpActivity.this.email);
                    LoginResponse data = JsonUtils.fromJson(body, LoginResponse.class);
                    // App name and icon are passed to the dialog only when the error body carries
                    // a data object.
                    if (data.data != null) {
                        LoginResponse.DataBean bean= data.data;
                        accountDialog.setContent(bean.appname,bean.iconlink);
                    }
                    accountDialog.show();
                }else{
                    if(code==-2){
                        Analytics.reportSignUpEvent(2, "2", "Network error");
                        ToastUtils.show(StringResources.getInstance().getString(334));
                    }else{
                        Analytics.reportSignUpEvent(2, "2",body);
                        ToastUtils.show(msg);
                    }
                }
            }
        });
    }


    /**
     * Opens a second loading dialog, since the first was dismissed, and fetches the account by
     * uid. On success it saves uid, fav_plid and the account data, finishes all registered
     * activities, then broadcasts.
     */
    private void saveUserSession(LoginResponse bean) {
        LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage(AppContextHolder.getString(R.string.text_loading));
        loadingDialog.show();
        String uid = bean.data.uid;
        String fav_plid = bean.data.fav_plid;
        ApiClient.getUserInfo(uid, new ResponseCallback() {
            @Override
            public void onSuccess(int code, String body) {
                dismissDialog(loadingDialog);
                AccountResponse data = JsonUtils.fromJson(body, AccountResponse.class);
                if (data.data != null) {
                    UserSession.save(uid,fav_plid,data.data);
                    // Screens close before the broadcast goes out.
                    ActivityStack.finishAll();
                    BroadcastUtils.send("User_SignUp_Success");
                } else {
                    ToastUtils.show("data is null");
                }

            }

            @Override
            public void onFailed(int code, String msg) {
                dismissDialog(loadingDialog);
                // A -2 code shows message 334; any other failure toasts the message from the
                // server.
                if(code==-2){
                    ToastUtils.show(StringResources.getInstance().getString(334));
                }else{
                    ToastUtils.show(msg);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported on every return to the foreground, not only on first creation.
        Analytics.reportSignUpShow();
    }

}
