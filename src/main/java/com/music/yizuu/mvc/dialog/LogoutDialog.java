/*
 * Shows the logout_dialog layout in the NoBackGroundDialog style; the caller sets a
 * ConfirmListener, then shows the dialog.
 */
package com.music.yizuu.mvc.dialog;

import android.content.Context;
import android.os.Bundle;

import com.music.yizuu.R;
import com.music.yizuu.mvc.listener.ConfirmListener;
import com.music.yizuu.ui.dialogs.BaseDialog;

/**
 * Asks whether to sign out. Only the confirm button reaches the listener; cancel just closes.
 */
public class LogoutDialog extends BaseDialog {

    /**
     * May be null; confirm then only closes the dialog.
     */
    private ConfirmListener listener;

    public LogoutDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.logout_dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.logout_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.logout_confirm).setOnClickListener(v -> {
            // Dismissing first means the listener runs with the dialog already closed; it always
            // gets code 1 and null data.
            dismiss();
            if (listener != null) {
                listener.onResult(1, null);
            }
        });
    }
}
