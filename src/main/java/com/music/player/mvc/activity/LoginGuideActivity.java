/*
 * A Google sign-in runs in three steps. The choice starts GoogleSignInHelper.signIn, and the
 * result arrives in onActivityResult, which passes the account to loginWithGoogle. That method
 * posts it through ApiClient.login, and a response with data goes on to loginWithUserData, which
 * fetches the profile for the returned uid and saves it in UserSession. The source extra read in
 * onCreate is forwarded to the other sign-in screens and tags every click report. Each stage shows
 * its own LoadingDialog and closes it in both callbacks.
 */
package com.music.player.mvc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.data.bean.LoginResponse;
import com.music.yizuu.mvc.player.UserSession;
import com.music.yizuu.core.ads.ActivityStack;
import com.music.yizuu.mvc.broadcast.BroadcastUtils;
import com.music.yizuu.mvc.model.AccountResponse;
import com.music.yizuu.mvc.model.UserInfo;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.core.ui.LoadingDialog;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.GoogleSignInHelper;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StringResources;

/**
 * Sign-in entry screen with a Google option, two other sign-in screens and tappable policy links.
 * onCreate registers it with ActivityStack, and loginWithUserData calls ActivityStack.finishAll() once
 * the profile is saved.
 */
public class LoginGuideActivity extends BaseInitialActivity implements View.OnClickListener {

	private ImageView closeButton;
	private TextView termsText;
	private LinearLayout firstOptionLayout;
	private LinearLayout secondOptionLayout;
	private TextView thirdOptionText;
	private TextView policyText;

	/**
	 * Replaced with a fresh helper on every Google click.
	 */
	private GoogleSignInHelper signInHelper;
	/**
	 * Passed to signIn and matched in onActivityResult to pick out the Google result.
	 */
	private int signInRequestCode = 101;
	private String source;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.addActivity(this);
		setContentView(R.layout.b12quote_notify);
		source = getIntent().getStringExtra("source");
		// Analytics is given the same source that reportClick later passes with each click.
		Analytics.setSource(source);
		signInHelper = GoogleSignInHelper.create(this);
		initViews();
	}

	/**
	 * Left empty; this screen sets its texts once in initViews.
	 */
	@Override
	protected void updateTexts() {

	}

	private void initViews() {
		closeButton = findViewById(R.id.iczn);
		termsText = findViewById(R.id.iaha);
		firstOptionLayout = findViewById(R.id.iolb);
		secondOptionLayout = findViewById(R.id.iawf);
		thirdOptionText = findViewById(R.id.ilja);
		policyText = findViewById(R.id.ikrb);

		closeButton.setOnClickListener(this);
		firstOptionLayout.setOnClickListener(this);
		secondOptionLayout.setOnClickListener(this);
		thirdOptionText.setOnClickListener(this);

		// 设置文本内容
		thirdOptionText.setText(StringResources.getInstance().getString(324));
		((TextView) findViewById(R.id.ifpf)).setText(StringResources.getInstance().getString(433));
		((TextView) findViewById(R.id.icjp)).setText(StringResources.getInstance().getString(315));

		// Runs after the option texts are set, so equalizeOptionWidths measures the final content.
		updateTitleText();
		equalizeOptionWidths();
		setupPolicyText();
	}

	private void reportClick(int index) {
		Analytics.reportClick(source, index);
	}

	/**
	 * The same two flags as the search hint choose string 439 or 273, and the app name is
	 * formatted into the chosen one.
	 */
	private void updateTitleText() {
		boolean isDownloadMode = PrefUtil.getBoolean(App.getInstance(), "DOWNLOAD_MODE", false);
		boolean isPrioritySwitch = (Boolean) SharedPrefs.get(App.getInstance(), "PRIORITY_SWITCH_STATUS", false);
		if (isDownloadMode || isPrioritySwitch) {
			termsText.setText(String.format(StringResources.getInstance().getString(439), AppContextHolder.getString(R.string.app_name)));
		} else {
			termsText.setText(String.format(StringResources.getInstance().getString(273), AppContextHolder.getString(R.string.app_name)));
		}
	}

	/**
	 * Each option is measured with UNSPECIFIED to get its natural width, and both get the larger
	 * one; for example, 320 and 280 give both 320, and a tie takes the else branch with the same
	 * result.
	 */
	private void equalizeOptionWidths() {
		// 获取两个按钮的测量宽度
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		firstOptionLayout.measure(spec, spec);
		int width1 = firstOptionLayout.getMeasuredWidth();
		secondOptionLayout.measure(spec, spec);
		int width2 = secondOptionLayout.getMeasuredWidth();
		ViewGroup.LayoutParams params1 = firstOptionLayout.getLayoutParams();
		ViewGroup.LayoutParams params2 = secondOptionLayout.getLayoutParams();
		// 设置为最大宽度
		if (width1 > width2) {
			params1.width = width1;
			params2.width = width1;
		} else {
			params1.width = width2;
			params2.width = width2;
		}
		firstOptionLayout.setLayoutParams(params1);
		secondOptionLayout.setLayoutParams(params2);
	}

	/**
	 * Builds "agree policy and service" from five strings, joined with spaces. Each label is a
	 * clickable span over its whole length that opens WebPageActivity with a title and a URL
	 * string; the two spans report clicks 8 and 9.
	 */
	private void setupPolicyText() {
		String agreeText = StringResources.getInstance().getString(694);
		String policyLabel = StringResources.getInstance().getString(693);
		String andText = StringResources.getInstance().getString(692);
		String serviceLabel = StringResources.getInstance().getString(691);
		String koreanExtra = StringResources.getInstance().getString(690);

		policyText.setText(agreeText + " ");

		SpannableString policySpan = new SpannableString(policyLabel);
		policySpan.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(LoginGuideActivity.this.context, WebPageActivity.class);
				intent.putExtra("TITLE", AppContextHolder.getString(R.string.PrivacyPolicy));
				intent.putExtra("BUNDLE_URL", AppContextHolder.getString(R.string.Agreement));
				LoginGuideActivity.this.context.startActivity(intent);
				reportClick(8);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// super sets the link color and underline; the color set next replaces the link
				// color, and the underline stays.
				super.updateDrawState(ds);
				ds.setColor(App.getInstance().getResources().getColor(R.color.ckv));
			}
		}, 0, policySpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		policyText.append(policySpan);

		policyText.append(" " + andText + " ");

		SpannableString serviceSpan = new SpannableString(serviceLabel);
		serviceSpan.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(LoginGuideActivity.this.context, WebPageActivity.class);
				intent.putExtra("TITLE", AppContextHolder.getString(R.string.Introduce_policy_6));
				intent.putExtra("BUNDLE_URL", AppContextHolder.getString(R.string.Service));
				LoginGuideActivity.this.context.startActivity(intent);
				reportClick(9);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(App.getInstance().getResources().getColor(R.color.ckv));
			}
		}, 0, serviceSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		policyText.append(serviceSpan);

		// The extra sentence is appended only when string 633 equals "values-ko-rKR", ignoring
		// case.
		if ("values-ko-rKR".equalsIgnoreCase(StringResources.getInstance().getString(633))) {
			policyText.append(" " + koreanExtra);
		}

		// Without LinkMovementMethod, taps on the spans would not reach their onClick.
		policyText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.ilja:
				Intent emailIntent = new Intent(context, LoginEntryActivity.class);
				emailIntent.putExtra("source", source);
				context.startActivity(emailIntent);
				reportClick(6);
				break;
			case R.id.iolb:
				// The loading state is hidden again in onResume or onActivityResult.
				showLoading();
				// Both branches create a fresh helper and call signIn; an already signed-in
				// account is signed out first.
				if (signInHelper.isSignedIn()) {
					signInHelper.signOut();
					signInHelper = GoogleSignInHelper.create(this);
					signInHelper.signIn(signInRequestCode);
				} else {
					signInHelper = GoogleSignInHelper.create(this);
					signInHelper.signIn(signInRequestCode);
				}
				reportClick(5);
				Analytics.logStep("2");
				break;
			case R.id.iawf:
				Intent emailLoginIntent = new Intent(context, LoginActivity.class);
				emailLoginIntent.putExtra("source", source);
				context.startActivity(emailLoginIntent);
				reportClick(3);
				break;
			case R.id.iczn:
				finish();
				break;
		}
	}

	@Override
	protected void onResume() {
		// Clears the loading state started by a Google click when the sign-in screen returns here.
		super.onResume();
		hideLoading();
	}

	private void loginWithGoogle(GoogleSignInAccount account) {
		final LoadingDialog dialog = new LoadingDialog(context);
		dialog.setMessage(AppContextHolder.getString(R.string.text_loading));
		dialog.show();

		// The whole photo URL is sent. With no photo an empty string is sent.
		String photoPath = account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : "";
		// On success with data, the flow moves to loginWithUserData; null data only shows a toast.
		// On failure, only status -2 shows a message; other failures just close the dialog.
		ApiClient.login(2, account.getEmail(), "YOUR_LOGIN_SECRET", 1, account.getId(), photoPath, account.getDisplayName(), new ResponseCallback() {
			@Override
			public void onSuccess(int statusCode, String response) {
				dismissDialog(dialog);
				LoginResponse loginResponse = JsonUtils.fromJson(response, LoginResponse.class);
				if (loginResponse.data != null) {
					loginWithUserData(loginResponse);
				} else {
					ToastUtils.show("data is null");
				}
			}

			@Override
			public void onFailed(int statusCode, String errorMessage) {
				dismissDialog(dialog);
				if (statusCode == -2) {
					ToastUtils.show(StringResources.getInstance().getString(334));
				}
			}
		});
	}

	private void loginWithUserData(LoginResponse loginResponse) {
		final LoadingDialog dialog = new LoadingDialog(context);
		dialog.setMessage(AppContextHolder.getString(R.string.text_loading));
		dialog.show();

		// The uid and fav_plid are captured before the request so the callback can save them with
		// the profile.
		final String userId = loginResponse.data.uid;
		final String favPlaylistId = loginResponse.data.fav_plid;

		ApiClient.getUserInfo(userId, new ResponseCallback() {
			@Override
			public void onSuccess(int statusCode, String response) {
				dismissDialog(dialog);
				AccountResponse accountResponse = JsonUtils.fromJson(response, AccountResponse.class);
				UserInfo userInfo = accountResponse.data;
				if (userInfo != null) {
					// The session is saved before every stacked activity, this one included, is
					// finished and User_Login_Success is broadcast.
					UserSession.save(userId, favPlaylistId, userInfo);
					ActivityStack.finishAll();
					BroadcastUtils.send("User_Login_Success");
				} else {
					ToastUtils.show("data is null");
				}
			}

			@Override
			public void onFailed(int statusCode, String errorMessage) {
				dismissDialog(dialog);
				if (statusCode == -2) {
					ToastUtils.show(StringResources.getInstance().getString(334));
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == signInRequestCode) {
			GoogleSignInAccount account = signInHelper.getAccount(data);
			if (account != null) {
				try {
					hideLoading();
					loginWithGoogle(account);
				} catch (Exception e) {
					ToastUtils.show(e.getMessage());
				}
			}
		}
	}
}
