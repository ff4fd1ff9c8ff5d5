/*
 * Asks the user whether downloads should keep running in the background, using a checkbox whose
 * state is saved under the "is_downloading_back" preference. onCreate fills the checkbox from that
 * preference. Each of the two buttons first notifies the DownloadBackgroundListener, then saves
 * the checkbox state, tells DownloadFileService to show or close its notification, logs the choice
 * and dismisses. All visible texts except the app name are looked up in StringResources by numeric
 * key.
 */
package com.music.yizuu.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.e.DownloadFileService;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.DownloadManager2;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.StringResources;

public class DownloadBackgroundDialog extends BaseDialog {

    @BindView(R.id.iljw)
    TextView tv_title;
    @BindView(R.id.igfz)
    TextView tv_yes;
    @BindView(R.id.iexv)
    TextView tv_cloae;
    @BindView(R.id.icwj)
    CheckBox cb_downloadding_select;
    /**
     * Must be set through setListener before either button is tapped, because onClose and onYes
     * call it without a null check.
     */
    private DownloadBackgroundListener listener;

    public DownloadBackgroundDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
    }

    @Override
    public void applyText() {
        tv_yes.setText(StringResources.getInstance().getString(622));
        tv_cloae.setText(StringResources.getInstance().getString(629));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is the looked-up phrase, a space, the app name and a question mark.
        String title = StringResources.getInstance().getString(566)
                + " " + AppContextHolder.getString(R.string.app_name) + "?";
        tv_title.setText(title);
        // SharedPrefs.get returns the stored value, or the default true when nothing is stored,
        // and the value is unboxed here; a first run therefore shows the box checked.
        boolean show = (boolean) SharedPrefs.get(App.getContext(), "is_downloading_back", true);
        cb_downloadding_select.setChecked(show);
        cb_downloadding_select.setText(StringResources.getInstance().getString(167));
    }


    @Override
    public void show() {
        // The context given to the constructor must be an Activity, because it is cast here;
        // nothing is shown while that activity is finishing.
        if (((Activity) context).isFinishing()) return;
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Integer division runs first, so a 1080-pixel screen gives 1080 / 5 * 4 = 864 and a
        // 1079-pixel screen gives 215 * 4 = 860, about four fifths of the width.
        wl.width = ScreenUtil.getScreenWidth(context) / 5 * 4;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        window.setGravity(Gravity.CENTER);
    }


    @Override
    public int getLayoutId() {
        return R.layout.x10eggnog_edge;
    }

    @OnClick(R.id.iexv)
    public void onClose() {
        listener.onClosed();
        // A checked box keeps background downloading on: the flag is saved as true and the
        // notification is shown.
        if (cb_downloadding_select.isChecked()) {
            SharedPrefs.put(App.getContext(), "is_downloading_back", true);
            showNotification();
            // The first argument tells which button was pressed (2 here, 1 in onYes), and the
            // second gives the checkbox state (1 checked, 2 unchecked).
            Analytics.logBackgroundDownloadChoice(2, 1);
        } else {
            SharedPrefs.put(App.getContext(), "is_downloading_back", false);
            // Only the close path with the box cleared cancels downloads; onYes with the box
            // cleared only hides the notification.
            DownloadManager2.getInstance().cancelDownloads(300);
            hideNotification();
            Analytics.logBackgroundDownloadChoice(2, 2);
        }
        dismiss();
    }


    @OnClick(R.id.igfz)
    public void onYes() {
        listener.onConfirmed();
        if (cb_downloadding_select.isChecked()) {
            SharedPrefs.put(App.getContext(), "is_downloading_back", true);
            showNotification();
            Analytics.logBackgroundDownloadChoice(1, 1);


        } else {
            SharedPrefs.put(App.getContext(), "is_downloading_back", false);
            hideNotification();
            Analytics.logBackgroundDownloadChoice(1, 2);
        }
        dismiss();
    }

    public void setListener(DownloadBackgroundListener listener) {
        this.listener = listener;
    }


    public interface DownloadBackgroundListener {
        void onClosed();

        void onConfirmed();
    }

    /**
     * Both notification methods send an action string to DownloadFileService. From Android O the
     * foreground-start call is used, since starting a plain service from the background is
     * restricted there.
     */
    public void showNotification() {
        Intent intent = new Intent(context, DownloadFileService.class);
        intent.setAction("ACTION_SHOW_Notification");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    public void hideNotification() {
        Intent intent = new Intent(context, DownloadFileService.class);
        intent.setAction("ACTION_close_Notification");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
}
