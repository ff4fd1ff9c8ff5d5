/*
 * Inflates a fixed layout into a title-less dialog with its own style, and sets the label and both
 * button texts from StringResources by index. It exposes the input view and the click listeners of
 * the two buttons. Callers read the entered value through getInputView or getEditText, which
 * return the same view, and close the dialog from their own listeners.
 */
package com.music.yizuu.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.music.yizuu.R;
import com.music.yizuu.util.StringResources;

/**
 * Asks for a playlist name: a text field with confirm and cancel buttons whose taps go to the
 * listeners the caller sets (neither closes the dialog by itself).
 */
public class InputDialog extends Dialog {
    private final View inputView;
    private final TextView confirmButton;
    private final TextView cancelButton;

    public InputDialog(Context context) {
        super(context, R.style.NoBackGroundDialog);
        // Window features must be requested before setContentView; requesting one after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = LayoutInflater.from(context).inflate(R.layout.k21memory_images, null, false);
        setContentView(rootView);
        // Typed as View, so callers cast it to the input widget the layout holds.
        inputView = rootView.findViewById(R.id.dGxV);
        confirmButton = rootView.findViewById(R.id.dKLW);
        cancelButton = rootView.findViewById(R.id.dfZG);
        ((TextView) rootView.findViewById(R.id.dJbI)).setText(StringResources.getInstance().getString(84));
        confirmButton.setText(StringResources.getInstance().getString(598));
        cancelButton.setText(StringResources.getInstance().getString(589));
    }

    public View getInputView() {
        return inputView;
    }

    public View getEditText() {
        return inputView;
    }

    /**
     * Each setter replaces the button's previous click listener, and the positive and negative
     * setters below route to these same two.
     */
    public void setOnConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setPositiveListener(View.OnClickListener listener) {
        setOnConfirmListener(listener);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        setOnCancelListener(listener);
    }
}
