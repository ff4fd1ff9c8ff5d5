package com.music.yizuu.ui.dialogs;

import android.content.Context;
import android.content.Intent;

import com.music.yizuu.R;

/**
 * Shows the invite text (already copied to the clipboard) and shares it through the system
 * share sheet. type tells where the invite was started from.
 */
public class InviteShareDialog extends MainConfirmDialog {

    private final String text;
    private final int type;

    public InviteShareDialog(Context context, String text, int type) {
        super(context, context.getString(R.string.main_invite_title), text,
                context.getString(R.string.main_share), context.getString(R.string.main_cancel));
        this.text = text;
        this.type = type;
    }

    @Override
    protected void onOk() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        send.putExtra("invite_type", type);
        Intent chooser = Intent.createChooser(send, getContext().getString(R.string.main_share));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(chooser);
    }
}
