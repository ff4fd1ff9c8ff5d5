package com.music.yizuu.ui.dialogs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.InviteInfo;

/**
 * Shows the server's install guide (its text) and opens its link on confirm.
 */
public class InstallGuideDialog extends MainConfirmDialog {

    private final InviteInfo.DataBean.GdNstllBean bean;

    public InstallGuideDialog(Context context, InviteInfo.DataBean.GdNstllBean bean) {
        super(context, context.getString(R.string.main_install_title), bean.getContent(),
                context.getString(R.string.main_ok), context.getString(R.string.main_cancel));
        this.bean = bean;
    }

    @Override
    protected void onOk() {
        if (TextUtils.isEmpty(bean.getUrl())) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getUrl()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
