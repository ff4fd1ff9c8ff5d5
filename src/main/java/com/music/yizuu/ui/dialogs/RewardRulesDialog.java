/*
 * A confirm dialog with the reward title and message. OK and Cancel call the given Listener's
 * onConfirm and onClose.
 */
package com.music.yizuu.ui.dialogs;

import android.content.Context;

import com.music.yizuu.R;

/**
 * Explains the ad-free reward (watch a rewarded video for ad-free time) before the first video.
 */
public class RewardRulesDialog extends MainConfirmDialog {

    public interface Listener {
        void onConfirm();

        void onClose();
    }

    /**
     * Must be non-null: both buttons call it without a check.
     */
    private final Listener listener;

    public RewardRulesDialog(Context context, Listener listener) {
        super(context, context.getString(R.string.main_reward_title), context.getString(R.string.main_reward_message),
                context.getString(R.string.main_ok), context.getString(R.string.main_cancel));
        this.listener = listener;
    }

    @Override
    protected void onOk() {
        listener.onConfirm();
    }

    @Override
    protected void onCancel() {
        listener.onClose();
    }
}
