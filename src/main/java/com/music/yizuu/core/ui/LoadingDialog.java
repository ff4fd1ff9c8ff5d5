package com.music.yizuu.core.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.music.yizuu.R;

public class LoadingDialog extends Dialog {

    private AnimationDrawable animation;

    public LoadingDialog(Context context) {
        super(context, R.style.progress_dialog_no_frame);
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.v19items_until, null);
        ImageView inAnim = view.findViewById(R.id.dIhQ);
        // The layout must give this ImageView an AnimationDrawable background, or the cast throws.
        animation = (AnimationDrawable) inAnim.getBackground();
        this.setContentView(view);
    }

    @Override
    @SuppressLint("NewApi")
    public void dismiss() {
        animation.stop();
        super.dismiss();
    }

    @Override
    public void show() {
        // Started before super.show() and stopped before super.dismiss(), so the frames run only
        // while the dialog is up.
        animation.start();
        super.show();
    }
}
