/*
 * A confirm dialog that asks the user to take the survey and forwards each way of leaving it to
 * one Listener method: the OK button, the not-now button, or cancelling by back or outside touch.
 */
package com.music.yizuu.ui.dialogs;

import android.content.Context;

import com.music.yizuu.R;

/**
 * Asks the user to take the short survey; closing it by back or outside touch calls onClose.
 */
public class SurveyDialog extends MainConfirmDialog {

    public interface Listener {
        void onConfirm();

        void onCancel();

        void onClose();
    }

    private final Listener listener;

    public SurveyDialog(Context context, Listener listener) {
        super(context, context.getString(R.string.main_survey_title), context.getString(R.string.main_survey_message),
                context.getString(R.string.main_ok), context.getString(R.string.main_not_now));
        this.listener = listener;
        // Only a cancel, such as back or a touch outside, reaches onClose. The not-now button goes
        // to onCancel instead, so the listener can tell a refusal from a dismissal.
        setOnCancelListener(dialog -> listener.onClose());
    }

    @Override
    protected void onOk() {
        listener.onConfirm();
    }

    @Override
    protected void onCancel() {
        listener.onCancel();
    }
}
