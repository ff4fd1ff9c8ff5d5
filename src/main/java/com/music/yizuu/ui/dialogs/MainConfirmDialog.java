/*
 * The base for two-button confirm dialogs. The constructor stores four texts, and onCreate puts
 * them into d_main_confirm's views. Subclasses must supply onOk and may override onCancel. Each
 * button dismisses first and then calls its hook, so the hook runs while this dialog is already
 * closing. Closing by back press or an outside tap calls neither hook.
 */
package com.music.yizuu.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.music.yizuu.R;

/**
 * Title, message and two buttons (d_main_confirm): the common form of the dialogs MainActivity
 * shows. A button press runs onOk/onCancel and then dismisses; the cancel button is hidden when
 * its text is null.
 */
public abstract class MainConfirmDialog extends Dialog {

    private final CharSequence titleText;
    private final CharSequence messageText;
    private final CharSequence okText;
    private final CharSequence cancelText;

    protected MainConfirmDialog(Context context, CharSequence title, CharSequence message, CharSequence ok, CharSequence cancel) {
        super(context);
        this.titleText = title;
        this.messageText = message;
        this.okText = ok;
        this.cancelText = cancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.d_main_confirm);
        ((TextView) findViewById(R.id.main_dialog_title)).setText(titleText);
        ((TextView) findViewById(R.id.main_dialog_message)).setText(messageText);
        TextView ok = findViewById(R.id.main_dialog_ok);
        TextView cancel = findViewById(R.id.main_dialog_cancel);
        ok.setText(okText);
        ok.setOnClickListener(v -> {
            dismiss();
            onOk();
        });
        // With a null cancel text the button is hidden and gets no listener, so only OK or a back
        // press closes the dialog.
        if (cancelText == null) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setText(cancelText);
            cancel.setOnClickListener(v -> {
                dismiss();
                onCancel();
            });
        }
    }

    protected abstract void onOk();

    /**
     * Empty by default, so a subclass that does not override it treats cancel as a plain dismiss.
     */
    protected void onCancel() {
    }
}
