/*
 * Shows a caller-given description above four buttons and forwards each tap to the matching
 * TrackOptionsListener method before dismissing. The constructor stores the description, and
 * onCreate writes it into its view; the button labels come from StringResources. Outside touches
 * and all keys are ignored, so only the buttons close the dialog. With a null listener, each
 * button simply closes it.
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

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.StringResources;

/**
 * Track Options Dialog
 */

public class TrackOptionsDialog extends BaseDialog implements DialogInterface.OnKeyListener {

    /**
     * May be null; every click handler checks it before calling.
     */
    private TrackOptionsListener listener;

    @BindView(R.id.iljw)
    TextView tvDesc;
    @BindView(R.id.ignl)
    TextView tvDownload;
    @BindView(R.id.ihrp)
    TextView tvPlay;
    @BindView(R.id.ilsl)
    TextView tvAddNext;
    @BindView(R.id.ifuy)
    TextView tvClose;
    private String description;
    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * The description is only stored here and does not appear until onCreate runs.
     */
    public TrackOptionsDialog(Context context, String description, TrackOptionsListener listener) {
        super(context, R.style.NoBackGroundDialog);
        this.listener = listener;
        this.description = description;

    }

    @Override
    public void applyText() {
        tvDownload.setText(StringResources.getInstance().getString(137));
        tvPlay.setText(StringResources.getInstance().getString(11));
        tvAddNext.setText(StringResources.getInstance().getString(61));
        tvClose.setText(StringResources.getInstance().getString(589));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With outside touches off and every key consumed, tapping one of the four buttons is the
        // only way to close the dialog.
        setCanceledOnTouchOutside(false);
        setOnKeyListener(this);
        showDescription();
    }

    private void showDescription() {
        // A null description leaves the view empty, since TextView shows null text as empty.
        tvDesc.setText(description);
    }

    @Override
    public void show() {
        // The context must be an Activity because of this cast; nothing is shown while it is
        // finishing.
        if (((Activity) context).isFinishing()) return;
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Four fifths of the screen width after integer division, for example 720 / 5 * 4 = 576.
        wl.width = ScreenUtil.getScreenWidth(context) / 5 * 4;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        window.setGravity(Gravity.CENTER);
    }

    @OnClick(R.id.ignl)
    public void onDownload() {
        // The listener runs before dismiss, so it is called while the dialog is still showing.
        if (listener != null) {
            listener.onDownload();
        }
        dismiss();
    }

    @OnClick(R.id.ihrp)
    public void onPlay() {
        if (listener != null) {
            listener.onPlay();
        }
        dismiss();
    }

    @OnClick(R.id.ilsl)
    public void onAddNext() {
        if (listener != null) {
            listener.onAddNext();
        }
        dismiss();
    }

    @OnClick(R.id.ifuy)
    public void onClose() {
        if (listener != null) {
            listener.onClose();
        }
        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.x12full_images;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consuming every key, back included, keeps the dialog open until a button is tapped.
        return true;
    }

    public interface TrackOptionsListener {
        void onDownload();

        void onPlay();

        void onAddNext();

        void onClose();
    }
}
