/*
 * Shows a modal consent dialog whose description links to the privacy policy and terms pages, and
 * reports the user's choice to an AgreementListener. onCreate blocks outside touches and every
 * key, then builds the description, so the dialog can only close through its two buttons. show
 * sizes the window once the dialog is visible. Each button first notifies the listener, which may
 * be null, and then dismisses. Texts come from StringResources by index, and updateTexts refreshes
 * the continue label.
 */
package com.music.yizuu.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.player.mvc.activity.WebPageActivity;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.StringResources;

public class AgreementDialog extends BaseDialog implements DialogInterface.OnKeyListener {

	@BindView(R.id.iljw)
	TextView tvDesc;
	@BindView(R.id.iela)
	TextView tv_continues_next;

	private Activity activity;

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}


	private AgreementListener listener;

	/**
	 * The listener may be null; both button handlers check it before calling.
	 */
	public AgreementDialog(Context context, AgreementListener listener) {
		super(context, R.style.NoBackGroundDialog);
		this.listener = listener;
	}

	@Override
	public void updateTexts() {
		tv_continues_next.setText(StringResources.getInstance().getString(473));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(false);
		// Returning true from onKey consumes every key, including back, so together with the line
		// above the dialog cannot be dismissed except by its buttons.
		setOnKeyListener(this);
		// Runs after super.onCreate because it writes into tvDesc, which must already be bound by
		// then.
		setupDescription();
	}

	@Override
	public void show() {
		// The context is cast to Activity, so this dialog must be built with an Activity context;
		// nothing is shown when that activity is finishing.
		if (((Activity)context).isFinishing()) {
			return;
		}
		super.show();
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Integer division runs first: on a 1080-pixel-wide screen 1080 / 5 * 4 gives 864, and on
		// 1082 pixels the remainder is dropped and the result is still 864.
		params.width = ScreenUtil.getScreenWidth(context) / 5 * 4;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		window.setGravity(Gravity.CENTER);
	}

	@OnClick(R.id.iipb)
	public void onClose() {
		//取消 关闭弹框
		if (listener != null) {
			listener.onDecline();
		}
		dismiss();
	}

	@OnClick(R.id.iehb)
	public void onSubmitClick() {
		if (listener != null) {
			listener.onAgree();
		}
		dismiss();
	}

	//设置描述
	private void setupDescription() {
		String view_policy = StringResources.getInstance().getString(694);
		String policyStr = StringResources.getInstance().getString(693);
		String andStr = StringResources.getInstance().getString(692);
		String termsStr = StringResources.getInstance().getString(691);
		String view_koreaStr = StringResources.getInstance().getString(690);

		// The text is assembled as intro, space, policy link, space, joining word, space, terms
		// link, and for one language a trailing notice; setText starts the text over so the
		// appends below build on a fresh value.
		tvDesc.setText(view_policy + " ");
		SpannableString policySpan = new SpannableString(policyStr);
		policySpan.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				//隐私政策链接
				Intent intent = new Intent(context, WebPageActivity.class);
				intent.putExtra("TITLE", AppContextHolder.getString(R.string.PrivacyPolicy));
				intent.putExtra("BUNDLE_URL", AppContextHolder.getString(R.string.Agreement));
				context.startActivity(intent);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				// super.updateDrawState applies the default link styling, and the colour is then
				// replaced with the app's resource colour.
				ds.setColor(App.getInstance().getResources().getColor(R.color.ckv));
			}
		}, 0, policySpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvDesc.append(policySpan);
		tvDesc.append(" " + andStr + " ");
		//服务条款
		SpannableString termsSpan = new SpannableString(termsStr);
		termsSpan.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(context, WebPageActivity.class);
				intent.putExtra("TITLE", AppContextHolder.getString(R.string.Introduce_policy_6));
				intent.putExtra("BUNDLE_URL", AppContextHolder.getString(R.string.Service));
				context.startActivity(intent);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(App.getInstance().getResources().getColor(R.color.ckv));
			}
		}, 0, termsSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvDesc.append(termsSpan);

		//韩国 统一提示
		String currLang = StringResources.getInstance().getString(633);
		// The language code from StringResources is compared case-insensitively, and only the
		// Korean value adds the extra notice.
		if ("values-ko-rKR".equalsIgnoreCase(currLang)) {
			tvDesc.append(" " + view_koreaStr);
		}
		// Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpans.
		tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
	}

	//dialog页面
	@Override
	public int getLayoutId() {
		return R.layout.k19icon_long;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return true;
	}

	public interface AgreementListener {
		void onAgree();
		void onDecline();
	}
}
