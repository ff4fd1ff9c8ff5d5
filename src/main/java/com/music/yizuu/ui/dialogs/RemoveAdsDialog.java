/*
 * Offers to remove ads, and the remove button's look depends on whether a rewarded ad has already
 * loaded. The dialog cannot be cancelled by an outside touch or by any key, so it closes only
 * through its buttons. Close tells the listener onCancel and dismisses, while the remove button
 * tells it onConfirm and dismisses only when the ad is loaded. show sizes the window to four
 * fifths of the screen width.
 */
package com.music.yizuu.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.ads.RewardedAdManager;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.StringResources;

/**
 * 广告提示弹框
 */
public class RemoveAdsDialog extends BaseDialog implements DialogInterface.OnKeyListener {

    @BindView(R.id.ioev)
    CardView rl_remove_ads;//去广告
    @BindView(R.id.ipwj)
    TextView tv_remove_ads;
    @BindView(R.id.iljw)
    TextView tvDesc;//描述
    @BindView(R.id.ifuy)
    TextView tvClose;//关闭弹框
    //标题
    private String title;

    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }


    private RemoveAdsListener listener;

    public RemoveAdsDialog(Context context, RemoveAdsListener listener) {
        super(context,R.style.NoBackGroundDialog);
        this.title = title;
        this.listener = listener;
    }

    @Override
    public void updateTexts() {
        tvDesc.setText(StringResources.getInstance().getString(699));
        tv_remove_ads.setText(StringResources.getInstance().getString(671));
        tvClose.setText(StringResources.getInstance().getString(637));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        // Returning true from onKey swallows every key, including back.
        setOnKeyListener(this);

        // The ad state is read once, at creation: a loaded ad gives one card colour and the remove
        // label, otherwise the card gets another colour and a loading label.
        if (RewardedAdManager.getInstance().isAdLoaded()){
            rl_remove_ads.setCardBackgroundColor(getContext().getResources().getColor(R.color.chq));
            tv_remove_ads.setText(StringResources.getInstance().getString(671));
        }else {
            rl_remove_ads.setCardBackgroundColor(getContext().getResources().getColor(R.color.ccf));
            tv_remove_ads.setText(AppContextHolder.getString(R.string.loadings));
        }

    }

    @Override
    public void show() {
        // Requires an Activity context; nothing is shown once that activity is finishing.
        if (((Activity)context).isFinishing()) {
            return;
        }
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Integer division comes first, so a 720-pixel screen gives 720 / 5 * 4 = 576 pixels.
        params.width = ScreenUtil.getScreenWidth(context) / 5 * 4;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
    }

    @OnClick(R.id.ioev)
    public void onSubmitClick() {
        // If the ad is not yet loaded, the listener still gets onConfirm but the dialog stays
        // open, which leaves the next step to the listener.
        if (RewardedAdManager.getInstance().isAdLoaded()) {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        }else {
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }
    @OnClick(R.id.ifuy)
    public void onClose() {
        if (listener != null) {
            listener.onCancel();
        }
        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.e9figures_path;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }

    public interface RemoveAdsListener {
        void onConfirm();
        void onCancel();
    }
}
