/*
 * Runs an email sign-up screen. It collects an email, a password and a confirmation, checks them
 * on the device, registers the account, then fetches the new user's profile. onCreate reads the
 * "source" and email extras and calls initViews, which binds the views, sends clicks to onClick,
 * adds the input watchers and prefills the email. Tapping submit runs validateAndSignUp, which
 * calls submitSignUp only when every field passes. A successful sign-up chains into
 * loginAfterSignUp, which caches the account, calls ActivityStack.finishAdActivities and sends a
 * local broadcast. The email field is shared state: the intent sets it, each submit overwrites it
 * with the trimmed input, and the account-exists dialog reads it.
 */
package com.music.yizuu.mvc.activity;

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

import androidx.annotation.Nullable;

import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.cache.user.UserDataCache;
import com.music.yizuu.core.ads.ActivityStack;
import com.music.yizuu.core.ads.InputValidator;
import com.music.yizuu.core.ads.LocalBroadcastHelper;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.core.callbacks.DetailedResultCallback;
import com.music.yizuu.core.callbacks.ResultCallback;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.core.ui.LoginHintDialog;
import com.music.yizuu.data.bean.SignUpResponse;
import com.music.yizuu.mvc.model.UserInfo;
import com.music.yizuu.mvc.model.UserInfoResponse;
import com.music.yizuu.ui.dialogs.LoadingDialog;
import com.music.yizuu.util.ResourceUtil;
import com.music.yizuu.util.StatsReporter2;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.UIHelper;

/**
 * 邮箱注册页面
 */

public class EmailSignUpActivity extends BaseInitialActivity implements
        View.OnClickListener {

    private ImageView backButton;

    private EditText emailInput;
    private ImageView emailErrorIcon;
    private TextView emailErrorText;

    private CheckBox passwordToggle;
    private EditText passwordInput;
    private ImageView passwordErrorIcon;
    private TextView passwordErrorText;

    private CheckBox confirmToggle;
    private EditText confirmInput;
    private ImageView confirmErrorIcon;
    private TextView confirmErrorText;

    private TextView submitButton;
    private TextView termsText;

    private ImageView clearEmailIcon;
    private ImageView clearPasswordIcon;
    private ImageView clearConfirmIcon;

    /**
     * Read from the "source" intent extra in onCreate and used only when building LoginHintDialog
     * for an existing account. It is null when the extra is absent.
     */
    private String source;
    /**
     * Holds the intent-supplied address until the first submit, then the trimmed email input.
     * onNewIntent replaces it again. It is null if the extra is missing.
     */
    private String email;

    /**
     * Intent extra key that both onCreate and onNewIntent read to prefill the email field.
     */
    public static final String EXTRA_EMAIL_ACCOUNT = "EMAIL_ACCOUNT";

    /**
     * Puts all three rows back to their neutral image before each validation and after a
     * successful sign-up. The password row is not blanked like the others. It gets back its
     * default hint text and neutral colour, undoing the error colour that validateAndSignUp may
     * have set. Icon visibility is left unchanged.
     */
    private void resetErrorIcons() {
        emailErrorIcon.setImageResource(R.drawable.q8windings_action);
        emailErrorText.setText("");
        passwordErrorIcon.setImageResource(R.drawable.q8windings_action);
        passwordErrorText.setText(StringResources.getInstance().getString(
                527));
        passwordErrorText.setTextColor(App.getAppContext().getResources()
                .getColor(R.color.aaN));
        confirmErrorIcon.setImageResource(R.drawable.q8windings_action);
        confirmErrorText.setText("");
    }

    /**
     * Second step after sign-up: fetches the profile for the returned uid and stores it. uid and
     * favPlid are copied into finals so the callback can hand them to UserDataCache. It needs
     * signUpResponse.data to be non-null, which submitSignUp checks before calling.
     */
    private void loginAfterSignUp(SignUpResponse signUpResponse) {
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage(ResourceUtil.getString(R.string.text_loading));
        loadingDialog.show();

        SignUpResponse.DataBean data = signUpResponse.data;
        final String uid = data.uid;
        final String favPlid = data.fav_plid;

        ApiClient.getUserInfo(uid, new ResultCallback() {
            @Override
            public void onFailure(int statusCode, String content) {
                // The dialog is closed first on both paths. Only status -2 gets a toast; any other
                // failure just closes the dialog without a message.
                dismissDialog(loadingDialog);
                // -2: network error
                if (statusCode == -2) {
                    ToastUtils.showShort(StringResources.getInstance()
                            .getString(334));
                }
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                dismissDialog(loadingDialog);

                UserInfoResponse userInfoResponse = JsonUtils.fromJson(
                        content, UserInfoResponse.class);
                UserInfo userInfo = userInfoResponse.data;

                // The account is saved, activities are finished and the broadcast is sent only
                // when the response carries user data. Otherwise the user stays on this screen and
                // sees a toast.
                if (userInfo != null) {
                    UserDataCache.saveUserAccount(uid, favPlid, userInfo);
                    ActivityStack.finishAdActivities();
                    LocalBroadcastHelper.sendLocalBroadcast("User_SignUp_Success");
                } else {
                    ToastUtils.showShort("data is null");
                }

            }
        });
    }

    /**
     * The three inputs get the same watcher pattern: each clear icon shows only while its field
     * has text. After a clear button empties a field, its icon hides again. Only afterTextChanged
     * does any work.
     */
    private void addInputWatchers() {
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    clearEmailIcon.setVisibility(View.GONE);
                } else {
                    clearEmailIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    clearPasswordIcon.setVisibility(View.GONE);
                } else {
                    clearPasswordIcon.setVisibility(View.VISIBLE);
                }
            }
        });
        confirmInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    clearConfirmIcon.setVisibility(View.GONE);
                } else {
                    clearConfirmIcon.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Must run after setContentView, because every lookup is made against that layout. The order
     * at the end matters: the watchers are added before fillEmailField, so prefilling the email
     * also makes its clear icon visible.
     */
    private void initViews() {
        this.backButton = (ImageView) findViewById(R.id.dfbZ);

        this.emailInput = (EditText) findViewById(R.id.dGxV);
        this.emailErrorIcon = (ImageView) findViewById(R.id.dEdB);
        this.emailErrorText = (TextView) findViewById(R.id.dkRl);

        this.passwordToggle = (CheckBox) findViewById(R.id.dnFW);
        this.passwordInput = (EditText) findViewById(R.id.dhrh);
        this.passwordErrorIcon = (ImageView) findViewById(R.id.dAIb);
        this.passwordErrorText = (TextView) findViewById(R.id.dHBP);

        this.confirmToggle = (CheckBox) findViewById(R.id.dHwZ);
        this.confirmInput = (EditText) findViewById(R.id.dfCL);
        this.confirmErrorIcon = (ImageView) findViewById(R.id.diIi);
        this.confirmErrorText = (TextView) findViewById(R.id.dgRS);

        this.submitButton = (TextView) findViewById(R.id.dGcV);

        this.termsText = (TextView) findViewById(R.id.dGLD);

        this.clearEmailIcon = (ImageView) findViewById(R.id.dIGw);
        this.clearPasswordIcon = (ImageView) findViewById(R.id.dGvH);
        this.clearConfirmIcon = (ImageView) findViewById(R.id.dCuJ);

        // All clickable views share this activity as their listener, and onClick dispatches on the
        // view id.
        this.backButton.setOnClickListener(this);
        this.passwordToggle.setOnClickListener(this);
        this.confirmToggle.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        this.clearEmailIcon.setOnClickListener(this);
        this.clearPasswordIcon.setOnClickListener(this);
        this.clearConfirmIcon.setOnClickListener(this);

        // This is the same default password hint text that resetErrorIcons restores after an
        // error.
        passwordErrorText.setText(StringResources.getInstance().getString(
                527));
        submitButton.setText(StringResources.getInstance().getString(
                584));
        ((TextView) findViewById(R.id.dJdJ)).setText(StringResources
                .getInstance().getString(526));

        ((TextView) findViewById(R.id.dbjx)).setText(StringResources
                .getInstance().getString(339));

        ((TextView) findViewById(R.id.dfbz)).setText(StringResources
                .getInstance().getString(340));

        ((TextView) findViewById(R.id.dhFL)).setText(StringResources
                .getInstance().getString(337));

        addInputWatchers();
        fillEmailField();
        setupTermsText();
    }

    /**
     * Puts the email field into the input and moves the cursor to its end. It does nothing for
     * null or empty, so a new intent without the extra leaves the current input as it is.
     */
    private void fillEmailField() {
        if (!TextUtils.isEmpty(email)) {
            emailInput.setText(email);
            emailInput.setSelection(email.length());
        }
    }

    /**
     * Builds the terms line as plain prefix text plus a space, followed by a clickable span that
     * covers the whole link string. For example, a link string of 12 characters gets a span from 0
     * to 12.
     */
    private void setupTermsText() {
        String prefixText = StringResources.getInstance().getString(627);
        String termsLinkText = StringResources.getInstance().getString(361);
        termsText.setText(prefixText + " ");
        SpannableString spannableString = new SpannableString(termsLinkText);
        ClickableSpan linkSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // A tap reports an event and then opens the activity that UIHelper starts for "0".
                StatsReporter2.reportEvent(5, "", "");
                UIHelper.openSearchSourceActivity(context, "0");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the default link styling from super and changes only the colour.
                ds.setColor(App.getAppContext().getResources().getColor(R.color.aGB));
            }
        };
        spannableString.setSpan(linkSpan, 0, termsLinkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsText.append(spannableString);
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Checks all three fields in one pass rather than stopping at the first failure, so every
     * invalid field shows its error at once. canSignUp stays true only if no check fails. Each
     * failure also reports an event with a short English reason.
     */
    private void validateAndSignUp() {
        // Validate inputs
        boolean canSignUp = true;
        resetErrorIcons();
        // The icons are made visible up front. Fields that pass keep the neutral image
        // just set by resetErrorIcons.
        this.emailErrorIcon.setVisibility(View.VISIBLE);
        this.passwordErrorIcon.setVisibility(View.VISIBLE);
        this.confirmErrorIcon.setVisibility(View.VISIBLE);
        // The trimmed input is stored in the field, not in a local. The account-exists dialog
        // later reads it, so it sees the address that was actually submitted.
        email = this.emailInput.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            this.emailErrorIcon.setImageResource(R.drawable.q23sickened_mannered);
            this.emailErrorText.setText(StringResources.getInstance().getString(521));
            StatsReporter2.reportEvent(2, "2","Enter an email address.");
            canSignUp = false;
        } else if (!InputValidator.isValidEmail(email)) {
            this.emailErrorIcon.setImageResource(R.drawable.q23sickened_mannered);
            this.emailErrorText.setText(StringResources.getInstance().getString(536));
            StatsReporter2.reportEvent(2, "2","Invalid email.");
            canSignUp = false;
        }
        // The password is trimmed as well, so leading or trailing spaces are never sent.
        String password = this.passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            this.passwordErrorIcon.setImageResource(R.drawable.q23sickened_mannered);
            this.passwordErrorText.setText(StringResources.getInstance().getString(524));
            // Only the password row changes its text colour on error. resetErrorIcons undoes it on
            // the next submit.
            passwordErrorText.setTextColor(App.getAppContext().getResources().getColor(R.color.aBN));
            canSignUp = false;
            StatsReporter2.reportEvent(2, "2","Enter a password.");
        }else if (!InputValidator.isValidPassword(password)) {
            this.passwordErrorIcon.setImageResource(R.drawable.q23sickened_mannered);
            passwordErrorText.setText(StringResources.getInstance().getString(523));
            passwordErrorText.setTextColor(App.getAppContext().getResources().getColor(R.color.aBN));
            StatsReporter2.reportEvent(2, "2","Use 8-16 characters with a mix of letters or symbols.");
            canSignUp = false;
        }
        // The match is checked against the trimmed password even when that password failed its own
        // check. An empty confirmation gets the same message as an empty password. For example,
        // "abc12345" and "abc12345 " match after trimming.
        String confirmPassword = this.confirmInput.getText().toString().trim();
        if (TextUtils.isEmpty(confirmPassword)) {
            this.confirmErrorIcon.setImageResource(R.drawable.q23sickened_mannered);
            this.confirmErrorText.setText(StringResources.getInstance().getString(524));
            canSignUp = false;
            StatsReporter2.reportEvent(2, "2","Enter a password.");
        } else if (!confirmPassword.equals(password)) {
            this.confirmErrorIcon.setImageResource(R.drawable.q23sickened_mannered);
            this.confirmErrorText.setText(StringResources.getInstance().getString(243));
            canSignUp = false;
            StatsReporter2.reportEvent(2, "2","This passwords did not match.");
        }
        // Sign-up is sent only when all three checks pass. Otherwise the error rows set above stay
        // on screen.
        if (!canSignUp) {
            return;
        } else {
            submitSignUp(email, password);
        }
    }

    /**
     * Sends the registration for the given email and password, with a loading dialog shown until a
     * result arrives. onSuccess moves on to loginAfterSignUp when the response has data.
     * onFailureWithData handles errors using the status code and the raw body.
     */
    private void submitSignUp(String email, String password) {
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage(ResourceUtil.getString(R.string.text_loading));
        loadingDialog.show();
        ApiClient.signUp(1, email, password, 0, "", "", "",
                new DetailedResultCallback() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        StatsReporter2.reportEvent(2, "1","success");
                        dismissDialog(loadingDialog);
                        // Clears any error state left over from an earlier failed attempt.
                        resetErrorIcons();
                        SignUpResponse signUpResponse = JsonUtils.fromJson(
                                content, SignUpResponse.class);
                        // Only a response with data goes on to the profile fetch. This dialog is
                        // already closed, and loginAfterSignUp opens its own.
                        if (signUpResponse.data != null) {
                            loginAfterSignUp(signUpResponse);
                        } else {
                            ToastUtils.showShort("data is null");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String content) {
                    }

                    @Override
                    public void onFailureWithData(int statusCode, String msg, String rawData) {
                        // The dialog is closed before branching, so every error path ends it.
                        dismissDialog(loadingDialog);
                        // 501: account already exists
                        if (statusCode == 501) {
                            // Map account exists error to email input validation
                            StatsReporter2.reportEvent(2,"2","email exists already!");
                            // Only the email row is marked. The password icons are hidden and the
                            // email text is cleared, leaving the dialog to explain the problem.
                            passwordErrorIcon.setVisibility(View.GONE);
                            confirmErrorIcon.setVisibility(View.GONE);
                            emailErrorIcon.setVisibility(View.VISIBLE);
                            emailErrorIcon.setImageResource(R.drawable.q23sickened_mannered);
                            emailErrorText.setText("");
                            LoginHintDialog loginHintDialog = new LoginHintDialog(context,source);
                            // Uses the activity's email field, which validateAndSignUp set to the
                            // trimmed address that was submitted.
                            loginHintDialog.setEmail(EmailSignUpActivity.this.email);
                            // The error body is parsed as a SignUpResponse. When it has data, its
                            // appname and iconlink fill the dialog content; otherwise the dialog
                            // shows without them.
                            SignUpResponse signUpResponse = JsonUtils.fromJson(rawData,SignUpResponse.class);
                            SignUpResponse.DataBean data = signUpResponse.data;
                            if (data != null) {
                                String appName = data.appname;
                                String iconLink = data.iconlink;
                                loginHintDialog.setContent(appName, iconLink);
                            }
                            loginHintDialog.show();
                        } else if (statusCode == -2) {
                            StatsReporter2.reportEvent(2,"2","Network error");
                            ToastUtils.showShort(StringResources.getInstance().getString(334));
                        }else {
                            // Any other status reports the raw error body as the event text and
                            // shows nothing to the user.
                            StatsReporter2.reportEvent(2,"2",rawData);
                        }
                    }
                });
    }

    @Override
    protected void onInitData() {
    }

    /**
     * Dispatches on the view id. Each toggle shows plain text when its checkbox is checked after
     * the click and masked text when it is not. It then puts the cursor at the end of the text.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dfbZ:
                finish();
                break;

            case R.id.dnFW:
                passwordInput.setTransformationMethod(passwordToggle
                        .isChecked() ? HideReturnsTransformationMethod
                        .getInstance() : PasswordTransformationMethod
                        .getInstance());
                passwordInput.setSelection(passwordInput.length());
                break;

            case R.id.dHwZ:
                confirmInput.setTransformationMethod(confirmToggle.isChecked() ?
                        HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                confirmInput.setSelection(confirmInput.length());
                break;

            case R.id.dGcV:
                validateAndSignUp();
                break;

            // Each clear button empties its field, and that field's watcher then hides the clear
            // icon.
            case R.id.dIGw:
                emailInput.setText("");
                break;

            case R.id.dGvH:
                passwordInput.setText("");
                break;

            case R.id.dCuJ:
                confirmInput.setText("");
                break;

            default:
                break;
        }
    }

    /**
     * Registers this activity with ActivityStack and inflates the layout. The extras are read
     * before initViews, because initViews prefills the input from the email field.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.addActivity(this);
        setContentView(R.layout.e2directed_hateful);
        source = getIntent().getStringExtra("source");
        email = getIntent().getStringExtra(EXTRA_EMAIL_ACCOUNT);
        initViews();
    }

    /**
     * Handles a new intent delivered to the existing instance: it replaces email and prefills
     * again. A missing extra sets email to null but leaves the typed input unchanged.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        email = intent.getStringExtra(EXTRA_EMAIL_ACCOUNT);
        fillEmailField();
    }

    /**
     * Calls StatsReporter2.flush each time the screen comes back to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatsReporter2.flush();
    }
}
