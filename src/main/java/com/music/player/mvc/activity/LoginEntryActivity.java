/*
 * Serves as the login entry screen, with a Google button and an email button. The Google button
 * starts sign-in through GoogleSignInHelper, signing out first if an account is already signed in.
 * The result comes back in onActivityResult, and the account goes to ApiClient.login with first
 * argument 2. After that the user info is fetched and saved, all registered activities are
 * finished, and "User_Login_Success" is broadcast. The email button opens EmailSignUpActivity with
 * the same source. The title and the privacy line are built from StringResources and two stored
 * preferences.
 */
package com.music.player.mvc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.data.bean.LoginResponse;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.core.ads.ActivityStack;
import com.music.yizuu.mvc.broadcast.BroadcastUtils;
import com.music.yizuu.mvc.model.AccountResponse;
import com.music.yizuu.mvc.player.UserSession;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.core.ui.LoadingDialog;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.GoogleSignInHelper;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StringResources;

public class LoginEntryActivity extends BaseInitialActivity implements View.OnClickListener {
    /**
     * Passed to signIn and matched in onActivityResult to recognize the sign-in result.
     */
    private int requestCode = 101;
    private ImageView backButton;
    private TextView titleText;
    private LinearLayout googleLoginLayout;
    private LinearLayout emailLoginLayout;
    private TextView contactText;
    private TextView privacyText;
    private GoogleSignInHelper googleSignInHelper;
    /**
     * Value of the "source" extra, sent with every click report and forwarded to sign-up and
     * feedback.
     */
    private String source;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        source = getIntent().getStringExtra("source");
        Analytics.reportLoginShow(source);
        // Registered so that ActivityStack.finishAll after a saved session closes this screen too.
        ActivityStack.addActivity(this);
        setContentView(R.layout.o6type_prefers);
        // Created before the views; a click on the Google button may replace it with a fresh
        // instance.
        googleSignInHelper = GoogleSignInHelper.create(this);
        initViews();
    }

    /**
     * Click report tagged with the source; this screen uses codes 2, 4, 7, 8 and 9.
     */
    private void logEvent(int s) {
        Analytics.reportLoginClick(source, s);
    }

    private void initViews() {
        backButton = findViewById(R.id.iczn);
        titleText = findViewById(R.id.iaha);
        googleLoginLayout = findViewById(R.id.ijeu);
        emailLoginLayout = findViewById(R.id.ilbl);
        contactText = findViewById(R.id.ikhy);
        privacyText = findViewById(R.id.ikrb);

        ((TextView)findViewById(R.id.ifpf)).setText(StringResources.getInstance().getString(460));
        ((TextView)findViewById(R.id.icjp)).setText(StringResources.getInstance().getString(290));

        backButton.setOnClickListener(this);
        googleLoginLayout.setOnClickListener(this);
        emailLoginLayout.setOnClickListener(this);
        contactText.setOnClickListener(this);
        // The contact string is parsed as HTML, so any markup in it is rendered rather than shown
        // as text.
        contactText.setText(Html.fromHtml(StringResources.getInstance().getString(361)));
        updateTitle();
        equalizeButtonWidths();
        setupPrivacyText();
    }

    /**
     * If either the DOWNLOAD_MODE or the PRIORITY_SWITCH_STATUS preference is true, the title uses
     * format 434. Otherwise it uses 515. Both defaults are false, and both formats receive the app
     * name.
     */
    private void updateTitle() {
        boolean downloadMode = PrefUtil.getBoolean(App.getInstance(), "DOWNLOAD_MODE",false);
        boolean showPriorityButton = (boolean) SharedPrefs.get(App.getInstance(), "PRIORITY_SWITCH_STATUS", false);

        if (downloadMode || showPriorityButton) {
            titleText.setText(String.format(StringResources.getInstance().getString(434), AppContextHolder.getString(R.string.app_name)));
        } else {
            titleText.setText(String.format(StringResources.getInstance().getString(515), AppContextHolder.getString(R.string.app_name)));
        }
    }

    /**
     * Measures each button with no constraints to get its natural width, then gives both the
     * larger width. For example, widths of 240 and 300 become 300 each. It runs inside initViews,
     * before any layout pass.
     */
    private void equalizeButtonWidths() {
        // 测量两个按钮的宽度
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        googleLoginLayout.measure(widthMeasureSpec, heightMeasureSpec);
        int googleWidth = googleLoginLayout.getMeasuredWidth();

        emailLoginLayout.measure(widthMeasureSpec, heightMeasureSpec);
        int emailWidth = emailLoginLayout.getMeasuredWidth();

        // 获取LayoutParams对象
        ViewGroup.LayoutParams googleParams = googleLoginLayout.getLayoutParams();
        ViewGroup.LayoutParams emailParams = emailLoginLayout.getLayoutParams();

        // 设置相同的宽度
        if (googleWidth > emailWidth) {
            googleParams.width = googleWidth;
            emailParams.width = googleWidth;
        } else {
            googleParams.width = emailWidth;
            emailParams.width = emailWidth;
        }

        // 应用新的宽度
        googleLoginLayout.setLayoutParams(googleParams);
        emailLoginLayout.setLayoutParams(emailParams);
    }
    /**
     * Builds the line as: prefix, clickable privacy name, connector, clickable terms name, and a
     * suffix for one locale only. Each link opens WebPageActivity with a TITLE and a BUNDLE_URL
     * taken from string resources.
     */
    private void setupPrivacyText() {
        String prefix = StringResources.getInstance().getString(694);
        String privacyName = StringResources.getInstance().getString(693);
        String and = StringResources.getInstance().getString(692);
        String termsName = StringResources.getInstance().getString(691);
        String suffix = StringResources.getInstance().getString(690);
        // Set the prefix text
        privacyText.setText(prefix+" ");
        // Create a SpannableString for the privacy name
        SpannableString spannableString = new SpannableString(privacyName);
        // Set the click listener for the privacy name
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                Intent intent = new Intent(context, WebPageActivity.class);
                intent.putExtra("TITLE", AppContextHolder.getString(R.string.PrivacyPolicy));
                intent.putExtra("BUNDLE_URL", AppContextHolder.getString(R.string.Agreement));
                context.startActivity(intent);
                // The click is reported after the web page activity is started.
                logEvent(8);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(App.getInstance().getResources().getColor(R.color.ckv));
            }
        }, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Append the span with style
        privacyText.append(spannableString);
        // Add the connector between the two names
        privacyText.append(" " + and + " ");
        // Create a SpannableString for the terms name
        spannableString = new SpannableString(termsName);
        // Set the click listener for the terms name
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                Intent intent = new Intent(context, WebPageActivity.class);
                intent.putExtra("TITLE", AppContextHolder.getString(R.string.Introduce_policy_6));
                intent.putExtra("BUNDLE_URL", AppContextHolder.getString(R.string.Service));
                context.startActivity(intent);
                // Terms clicks report code 9; privacy clicks report code 8.
                logEvent(9);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(App.getInstance().getResources().getColor(R.color.ckv));
            }
        }, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Append the span with style
        privacyText.append(spannableString);
        // Only when string 633 is "values-ko-rKR" is the suffix added; for any other value the
        // line ends after the terms name.
        if ("values-ko-rKR".equalsIgnoreCase(StringResources.getInstance().getString(633))) {
            privacyText.append(" " + suffix);
        }
        // Enable link movement
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());

    }


    @Override
    protected void onInitData() {

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id.
        int id = v.getId();
        if (id == R.id.iczn) {
            finish();
        } else if (id == R.id.ijeu) {
            // The loading indicator stays up during sign-in; onResume and onActivityResult hide
            // it.
            showLoading();
            // When an account is already signed in, it is signed out and the helper recreated
            // before signing in, so the account choice runs again.
            if (googleSignInHelper.isSignedIn()) {
                googleSignInHelper.signOut();
                googleSignInHelper=GoogleSignInHelper.create(this);
                googleSignInHelper.signIn(requestCode);
            } else {
                googleSignInHelper.signIn(requestCode);
            }
            logEvent(4);
            Analytics.reportGoogleLogin("1");

        } else if (id == R.id.ilbl) {
            // Forwards the source so that the sign-up screen's hint dialog receives it.
            Intent intent = new Intent(context, EmailSignUpActivity.class);
            intent.putExtra("source", source);
            context.startActivity(intent);
            logEvent(2);
        } else if (id == R.id.ikhy) {
// 处理联系我们的点击事件
            PlayerLauncher.openFeedback(context, source);
            logEvent(7);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Hides the indicator started by the Google button whenever the screen returns, including
        // after a cancelled sign-in.
        hideLoading();

    }

    /**
     * Sends the Google email, a fixed password string, the account id, the photo URL and the
     * display name. The first argument is 2 and the fourth is 1, where email sign-up sends 1 and
     * 0.
     */
    private void loginWithGoogle(GoogleSignInAccount account) {
        LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage(AppContextHolder.getString(R.string.text_loading));
        loadingDialog.show();
        // Accounts without a profile photo have no photo URL
        String photoPath = account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : "";
        ApiClient.login(2, account.getEmail(), "GOOGLE_LOGIN_PASSWORD", 1, account.getId(), photoPath, account.getDisplayName(), new ResponseCallback() {
            @Override
            public void onSuccess(int code, String body) {
                dismissDialog(loadingDialog);
                LoginResponse data = JsonUtils.fromJson(body, LoginResponse.class);
                if (data.data != null) {
                    saveUserSession(data);
                } else {
                    ToastUtils.show("data is null");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                dismissDialog(loadingDialog);
                // Only a -2 code produces a toast; other failures just close the dialog.
                if(code==-2){
                    ToastUtils.show(StringResources.getInstance().getString(334));
                }
            }
        });
    }


    /**
     * Mirrors the sign-up version: it fetches by uid, saves uid, fav_plid and the account data,
     * finishes all registered activities, then broadcasts the login event.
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
                    ActivityStack.finishAll();
                    BroadcastUtils.send("User_Login_Success");
                } else {
                    ToastUtils.show("data is null");
                }

            }

            @Override
            public void onFailed(int code, String msg) {
                dismissDialog(loadingDialog);
                if(code==-2){
                    ToastUtils.show(StringResources.getInstance().getString(334));
                }
            }
        });

    }


    /**
     * Acts only on results for its own request code. A null account stops here, and the loading
     * indicator is then cleared by onResume.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode) {
            GoogleSignInAccount account = googleSignInHelper.getAccount(data);
            if (account != null) {
                try {
                    // The page-level indicator is hidden before loginWithGoogle shows its own
                    // dialog; an exception thrown synchronously is shown as a toast.
                    hideLoading();
                    loginWithGoogle(account);
                    // 使用 account 处理登录逻辑
                } catch (Exception e) {
                    ToastUtils.show(e.getMessage());
                }
            }
        }
    }

}
