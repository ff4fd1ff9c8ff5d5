/*
 * A confirm dialog for the invite prompt. OK calls the optional Listener's onInvite, and "Not now"
 * stores false under IS_SHOW_GUIDE_INVITE_DIALOG.
 */
package com.music.yizuu.ui.dialogs;

import android.content.Context;

import com.music.yizuu.R;
import com.music.yizuu.util.PrefsUtil;

/**
 * Invites the user to sign in and invite friends. "Not now" stops it from showing again.
 */
public class GuideInviteDialog extends MainConfirmDialog {

    public interface Listener {
        void onInvite();
    }

    /**
     * No constructor takes it, so OK does nothing beyond closing until setListener is called.
     */
    private Listener listener;

    public GuideInviteDialog(Context context) {
        super(context, context.getString(R.string.main_invite_title), context.getString(R.string.main_invite_message),
                context.getString(R.string.main_invite_ok), context.getString(R.string.main_not_now));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onOk() {
        if (listener != null) listener.onInvite();
    }

    @Override
    protected void onCancel() {
        // Only the cancel button reaches this line. Closing with back or a tap outside writes
        // nothing, so the prompt is not turned off that way.
        PrefsUtil.putBoolean(getContext(), "IS_SHOW_GUIDE_INVITE_DIALOG", false);
    }
}
