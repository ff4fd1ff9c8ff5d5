/*
 * Reminds the user about removing ads and reports one of two choices to a ChoiceListener.
 * Not-again saves a preference that turns the reminder off, reports CHOICE_DISMISS and closes.
 * Close reports the same choice and closes, while remove-now reports CHOICE_REMOVE_NOW and leaves
 * the dialog open. Outside taps and all keys are ignored, and show hides the not-again option
 * unless the constructor asked for it.
 */
package com.music.yizuu.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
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
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.StringResources;

public class RemoveAdsReminderDialog extends BaseDialog implements DialogInterface.OnKeyListener {

	@BindView(R.id.ipwp)
	TextView tvNotAgain; //不再提示
	@BindView(R.id.ifwg)
	TextView tvRemoveNow;//现在去除
	@BindView(R.id.iljw)
	TextView tvTitle;
	@BindView(R.id.ifuy)
	TextView tvClose;//关闭

	private Context dialogContext;

	//选择监听
	private ChoiceListener listener;

	//用户选项
	public static final int CHOICE_REMOVE_NOW = 0;//现在去除
	/**
	 * Passed both for the close button and for not-again, so the listener cannot tell the two
	 * apart; only the saved preference differs.
	 */
	public static final int CHOICE_DISMISS = 1;

	public static final int REQUEST_CODE = 1111;//请求码

	private boolean showNotAgain;

	public void setListener(ChoiceListener listener) {
		this.listener = listener;
	}

	public RemoveAdsReminderDialog(Context context, boolean showNotAgain) {
		super(context, R.style.NoBackGroundDialog);
		// Kept separately for the preference write in the not-again branch.
		this.dialogContext = context;
		this.showNotAgain = showNotAgain;
	}
	@Override
	public void updateTexts() {
		tvTitle.setText(StringResources.getInstance().getString(544));
		tvRemoveNow.setText(StringResources.getInstance().getString(498));
		tvNotAgain.setText(StringResources.getInstance().getString(603));
		tvClose.setText(StringResources.getInstance().getString(589));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(false);
		setOnKeyListener(this);
	}

	@Override
	public void show() {
		if (((Activity)context).isFinishing()) {
			return;
		}
		super.show();
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Four fifths of the screen width, dividing first: a 1080-pixel screen gives 864.
		params.width = ScreenUtil.getScreenWidth(context) / 5 * 4;
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(params);
		window.setGravity(Gravity.CENTER);
		// Checked on each show; once hidden, the option stays GONE because nothing here makes it
		// visible again.
		if (!showNotAgain) {
			tvNotAgain.setVisibility(View.GONE);
		}
	}

	@OnClick({R.id.ipwp, R.id.ifwg, R.id.ifuy})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			//不再提示
			case R.id.ipwp:
				// Writes false under this key before notifying, so the preference is saved even
				// when no listener is set.
				PrefUtil.putBoolean(dialogContext,"IS_SHOW_SHARE_MOVIE_DIALOG",false);
				if (listener != null) {
					listener.onChoice(CHOICE_DISMISS);
				}
				dismiss();
				break;
			case R.id.ifwg://现在去除
				if (listener != null) {
					listener.onChoice(CHOICE_REMOVE_NOW);
				}
				// There is no dismiss here, so the dialog stays up after remove-now.
				break;
			case R.id.ifuy://关闭弹框
				if (listener != null) {
					listener.onChoice(CHOICE_DISMISS);
				}
				dismiss();
				break;
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.r0virtue_tooltip;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return true;
	}

	public interface ChoiceListener {
		void onChoice(int choice);
	}
}
