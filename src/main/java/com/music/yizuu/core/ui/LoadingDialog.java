/*
 * Frameless progress dialog whose image background animates while it is on screen, with an
 * optional message that stays hidden until text is set. show starts the animation before showing,
 * and dismiss stops it before dismissing, so the animation runs only while the dialog is up.
 */
package com.music.yizuu.core.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.yizuu.R;

public class LoadingDialog extends Dialog {

    private AnimationDrawable animation;
    private TextView message;

    public LoadingDialog(Context context) {
        super(context, R.style.progress_dialog_no_frame);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.v19items_until, null);
        ImageView inAnim = view.findViewById(R.id.dIhQ);
        // The image's background in the layout must be an AnimationDrawable, or this cast throws
        // while the dialog is being built.
        animation = (AnimationDrawable) inAnim.getBackground();
        message = view.findViewById(R.id.loading_message);
        this.setContentView(view);
    }

    /**
     * Calling this makes the message visible, and nothing in this class hides it again.
     */
    public void setMessage(CharSequence text) {
        message.setText(text);
        message.setVisibility(View.VISIBLE);
    }

    public void setText(String text) {
        setMessage(text);
    }

    public void setMessageRes(int resId) {
        setMessage(getContext().getString(resId));
    }

    @Override
    @SuppressLint("NewApi")
    public void dismiss() {
        animation.stop();
        super.dismiss();
    }

    @Override
    public void show() {
        animation.start();
        super.show();
    }
}
