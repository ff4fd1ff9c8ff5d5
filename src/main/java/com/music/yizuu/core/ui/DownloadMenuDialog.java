/*
 * Bottom sheet with two actions, download all and batch operation, for a list that setData marks
 * as video (type 1) or audio (type 0). A tap sends the matching local broadcast and a stats event,
 * then dismisses; the broadcast's receiver does the actual work. The constructor inflates and
 * binds the layout, so callers only need setData and show.
 */
package com.music.yizuu.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.music.yizuu.R;
import com.music.yizuu.core.ads.LocalBroadcastHelper;
import com.music.yizuu.mvc.model.ShareParams;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.StatsReporter2;
import com.music.yizuu.util.StringResources;

public class DownloadMenuDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept for inflating the layout and for measuring the screen width in show.
     */
    private Context context;
    private LinearLayout downloadAllView;
    private LinearLayout batchOperationView;
    private SortDialog sortDialog;
    private ShareParams item;
    /**
     * Stays 0 until setData runs, so a dialog shown without setData acts as the audio menu.
     */
    private int type;
    private int source;
    private TextView downloadAllText;
    private TextView batchOperationText;

    public DownloadMenuDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
        this.context = context;
        initView();
    }

    /**
     * Both row labels are filled from StringResources by numeric id after inflation, and both rows
     * send their taps to onClick.
     */
    private void bindViews(View view) {
        downloadAllText = view.findViewById(R.id.dlHF);
        batchOperationText = view.findViewById(R.id.dlHD);
        downloadAllText.setText(StringResources.getInstance().getString(146));
        batchOperationText.setText(StringResources.getInstance().getString(412));
        downloadAllView = view.findViewById(R.id.dguH);
        batchOperationView = view.findViewById(R.id.dgDV);
        downloadAllView.setOnClickListener(this);
        batchOperationView.setOnClickListener(this);
    }

    private void initView() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.f21cheeks_from, null, false);
        // Window features must be requested before setContentView, so this order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        bindViews(view);
    }

    /**
     * item must not be null, because source and type are read from it directly.
     */
    public void setData(ShareParams item) {
        this.item = item;
        this.source = item.source;
        this.type = item.type;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dguH: {
                // Worked case: type 1 reports (2, 4) and type 0 reports (1, 4); any other type
                // sends nothing and only dismisses.
                if (type == 1) {
                    LocalBroadcastHelper.sendLocalBroadcast("CloudMusic_DownloadAll_Video");
                    StatsReporter2.reportCloudMusicMenu(2, 4);
                } else if (type == 0) {
                    LocalBroadcastHelper.sendLocalBroadcast("CloudMusic_DownloadAll_audio");
                    StatsReporter2.reportCloudMusicMenu(1, 4);
                }
                dismiss();
                break;
            }
            case R.id.dgDV: {
                // Same pattern for batch operation, with 5 as the second report argument.
                if (type == 1) {
                    LocalBroadcastHelper.sendLocalBroadcast("CloudMusic_BatchOperation_Video");
                    StatsReporter2.reportCloudMusicMenu(2, 5);
                } else if (type == 0) {
                    LocalBroadcastHelper.sendLocalBroadcast("CloudMusic_BatchOperation_audio");
                    StatsReporter2.reportCloudMusicMenu(1, 5);
                }
                dismiss();
                break;
            }
        }
    }

    /**
     * Once super.show has run, the window spans the full screen width, sits at bottom center and
     * uses the popup animation style.
     */
    @Override
    public void show() {
        super.show();
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = ScreenUtil.getScreenWidth(context);
        dialogWindow.setAttributes(layoutParams);
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }
}
