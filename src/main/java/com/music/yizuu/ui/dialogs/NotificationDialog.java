/*
 * Shows a centered notice built from a checkbox and six text views, with a sure action and a close
 * action that call a NotificationListener and then dismiss. Closing also saves the checkbox state
 * to shared preferences under the key ONTIFICATION_OPEN; the sure action does not save it. Outside
 * touches and keys are ignored, and show() needs a live Activity context and uses four fifths of
 * the screen width.
 */
package com.music.yizuu.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StringResources;

public class NotificationDialog extends BaseDialog implements DialogInterface.OnKeyListener {
	@BindView(R.id.inlu)
	CheckBox cb_select;
	@BindView(R.id.iljw)
	TextView tvTitle;
	@BindView(R.id.ilvl)
	TextView tv1;
	@BindView(R.id.ijou)
	TextView tv11;
	@BindView(R.id.ilvh)
	TextView tv2;
	@BindView(R.id.ifuy)
	TextView tv_close;
	@BindView(R.id.icjj)
	TextView tv_gts;

	private Activity activity;


	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}


	public interface NotificationListener {
		void onSure();

		void onCancel();
	}

	private NotificationListener listener;

	public NotificationDialog(Context context, NotificationListener listener) {
		super(context, R.style.NoBackGroundDialog);
		this.listener = listener;
	}

	@Override
	public void refreshTexts() {
		tvTitle.setText(StringResources.getInstance().getString(606));
		tv1.setText(StringResources.getInstance().getString(604));
		// Inserts the app name from Android resources into shared string 605 with String.format,
		// so that string needs a matching format specifier.
		tv11.setText(String.format(StringResources.getInstance().getString(605), AppContextHolder.getString(R.string.app_name)));
		tv2.setText(StringResources.getInstance().getString(602));
		tv_close.setText(StringResources.getInstance().getString(637));
		tv_gts.setText(StringResources.getInstance().getString(601));
		cb_select.setText(StringResources.getInstance().getString(603));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCanceledOnTouchOutside(false);
		setOnKeyListener(this);

		setupDialog();
	}

	@Override
	public void show() {
		if (((Activity) context).isFinishing()) {
			return;
		}

		super.show();
		Window win = this.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		// Integer math: a 1080 px screen gives 1080 / 5 * 4 = 864 px.
		lp.width = ScreenUtil.getScreenWidth(context) / 5 * 4;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(lp);
		win.setGravity(Gravity.CENTER);
	}


	/**
	 * Bound to iehb; the checkbox state is not stored on this path.
	 */
	@OnClick(R.id.iehb)
	public void onSubmitClick() {
		if (listener != null) {
			listener.onSure();
		}
		dismiss();
	}

	/**
	 * Bound to iovy, not to tv_close's view ifuy, which only shows text.
	 */
	@OnClick(R.id.iovy)
	public void onClose() {
		if (listener != null) {
			// onCancel runs before the preference is written, so a listener reading
			// ONTIFICATION_OPEN here still sees the earlier value.
			listener.onCancel();
		}
		// Stores the box as a boolean on every close through this view, checked or not.
		SharedPrefs.put(getContext(), "ONTIFICATION_OPEN", cb_select.isChecked());
		dismiss();
	}

	private void setupDialog() {
	}

	@Override
	public int getLayoutId() {
		return R.layout.p1trousseau_manual;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Consumes every key so the dialog cannot be dismissed with keys
		return true;
	}


}
