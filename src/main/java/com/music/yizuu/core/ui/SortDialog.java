/*
 * Bottom sheet for choosing sort by date or sort by name. setData shows the check mark for the
 * current order from the item's sortStatus. A tap dismisses and sends a local broadcast naming the
 * chosen order. Views are bound in the constructor, so setData can run before show.
 */
package com.music.yizuu.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.music.yizuu.R;
import com.music.yizuu.core.ads.LocalBroadcastHelper;
import com.music.yizuu.mvc.model.ShareParams;
import com.music.yizuu.util.ScreenUtil;

public class SortDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private LinearLayout sortByDateView;
    private ImageView dateCheck;
    private LinearLayout sortByNameView;
    private ImageView nameCheck;
    private ShareParams item;

    public SortDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
        this.context = context;
        initView();
    }

    private void bindViews(View view) {
        sortByDateView = view.findViewById(R.id.dpMz);
        dateCheck = view.findViewById(R.id.daOU);
        sortByNameView = view.findViewById(R.id.dfjz);
        nameCheck = view.findViewById(R.id.diHf);
        sortByDateView.setOnClickListener(this);
        sortByNameView.setOnClickListener(this);
    }

    private void initView() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.b20solemnly_concerted, null, false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        bindViews(view);
    }

    public void setData(ShareParams item) {
        this.item = item;
        // 101 marks date and 102 marks name; any other value leaves both marks as they were,
        // whether from the layout or from an earlier call.
        int sortStatus = item.sortStatus;
        if (sortStatus == 101) {
            dateCheck.setVisibility(View.VISIBLE);
            nameCheck.setVisibility(View.GONE);
        } else if (sortStatus == 102) {
            dateCheck.setVisibility(View.GONE);
            nameCheck.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both choices dismiss and then broadcast, and the check marks are not changed here, so the
     * next setData call must carry the new sortStatus.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dpMz:
                dismiss();
                LocalBroadcastHelper.sendLocalBroadcast("DownloadPageFra_Sort_Date");
                break;
            case R.id.dfjz:
                dismiss();
                LocalBroadcastHelper.sendLocalBroadcast("DownloadPageFra_Sort_Name");
                break;
        }
    }

    /**
     * Once super.show has run, the window spans the full screen width at bottom center with the
     * popup animation style, the same sizing as the menus that open this sheet.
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
