/*
 * Shows a centered message with a confirm button and a close button, and forwards each button to a
 * MessageListener before dismissing. The message and button label passed in replace the current
 * texts only when they are non-empty. Outside touches and key presses are ignored, so the buttons
 * are the way out. show() needs a live Activity context and sizes the window to four fifths of the
 * screen width.
 */
package com.music.yizuu.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.StringResources;

public class MessageDialog extends BaseDialog implements DialogInterface.OnKeyListener {
	@BindView(R.id.invl)
	TextView tv_button_text;
	@BindView(R.id.iljw)
	TextView tvDesc;


	private Activity activity;


	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}
	private String message;
	private String buttonText;


	/**
	 * Every method has a default, so an implementer overrides only what it needs. The dialog calls
	 * onSubmit and onClose, which by default call onConfirm and onCancel. A listener that
	 * overrides just onConfirm still runs on confirm; one that overrides onSubmit bypasses
	 * onConfirm.
	 */
	public interface MessageListener  {
		default void onSubmit() {
			onConfirm();
		}
		default void onClose() {
			onCancel();
		}
		/** The same two events under the names other callers implement. */
		default void onConfirm() {
		}
		default void onCancel() {
		}
	}

	private MessageListener listener;

	public MessageDialog(Context context, String message, MessageListener listener) {
		// Passes a null button text, so the button keeps its existing label.
		this(context, message, null, listener);
	}

	public MessageDialog(Context context, String message, String buttonText, MessageListener listener) {
		super(context, R.style.NoBackGroundDialog);
		this.message = message;
		this.buttonText = buttonText;
		this.listener = listener;
	}

	@Override
	public void refreshTexts() {
		// Replaces a custom buttonText set in onCreate if this runs later.
		tv_button_text.setText(StringResources.getInstance().getString(643));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(false);
		setOnKeyListener(this);
		// Null or empty values leave the current text in place.
		if (!TextUtils.isEmpty(message)) {
			tvDesc.setText(message);
		}
		if (!TextUtils.isEmpty(buttonText)) {
			tv_button_text.setText(buttonText);
		}
	}

	@Override
	public void show() {
		if (((Activity) context).isFinishing()) {
			return;
		}

		super.show();
		Window win = this.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		// Division happens first: a 1440 px screen gives 1440 / 5 * 4 = 1152 px.
		lp.width = ScreenUtil.getScreenWidth(context) / 5 * 4;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		win.setGravity(Gravity.CENTER);
	}


	@OnClick(R.id.iipb)
	public void onClose() {
		// Runs listener.onClose, which defaults to onCancel, then dismisses; a null listener only
		// dismisses.
		if (listener != null) {
			listener.onClose();
		}
		dismiss();
	}


	@OnClick(R.id.iehb)
	public void onSubmitClick() {
		if (listener != null) {
			listener.onSubmit();
		}
		dismiss();
	}

	@Override
	public int getLayoutId() {
		return R.layout.g10despairs_quaver;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Consumes every key so the dialog cannot be dismissed with keys
		return true;
	}


}
