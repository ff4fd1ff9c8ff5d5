package com.music.yizuu.ui.popwindow;

import android.app.Activity;
import android.text.TextUtils;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.SelfGuideResponse;
import com.music.yizuu.ui.dialogs.MainConfirmDialog;
import com.music.yizuu.util.ActionHelper;

/**
 * The server's self-guide: its text, and on confirm the page its link names.
 */
public class GuidePopup extends MainConfirmDialog {

    private final Activity activity;
    private final SelfGuideResponse.DataBean bean;

    public GuidePopup(Activity activity, SelfGuideResponse.DataBean bean) {
        super(activity, activity.getString(R.string.main_guide_title), bean.getContent(),
                activity.getString(R.string.main_ok), activity.getString(R.string.main_not_now));
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    protected void onOk() {
        if (!TextUtils.isEmpty(bean.getUrl())) {
            ActionHelper.openPage(activity, "app", bean.getUrl(), 3, "");
        }
    }
}
