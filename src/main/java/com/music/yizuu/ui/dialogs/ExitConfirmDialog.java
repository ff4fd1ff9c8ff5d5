/*
 * A confirm dialog with the exit title, message and OK/Cancel labels from string resources. Either
 * button is passed on to an optional Listener.
 */
package com.music.yizuu.ui.dialogs;

import android.content.Context;

import com.music.yizuu.R;

/**
 * Asks before leaving while downloads are running (or before another step a caller names).
 */
public class ExitConfirmDialog extends MainConfirmDialog {

    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Null after the one-argument constructor. In that case both buttons only close the dialog.
     */
    private Listener listener;

    public ExitConfirmDialog(Context context) {
        this(context, null);
    }

    public ExitConfirmDialog(Context context, Listener listener) {
        super(context, context.getString(R.string.main_exit_title), context.getString(R.string.main_exit_message),
                context.getString(R.string.main_ok), context.getString(R.string.main_cancel));
        this.listener = listener;
    }

    /**
     * Can replace or clear the listener at any time before a button is pressed, because it is read
     * at press time.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onOk() {
        if (listener != null) listener.onConfirm();
    }

    @Override
    protected void onCancel() {
        if (listener != null) listener.onCancel();
    }
}
