/*
 * Loads the guide image from imageUrl with Glide into home_guide_dialog and offers a play button
 * and a close button. Play closes the dialog and then calls the optional OnPlayListener; close
 * only closes it.
 */
package com.music.yizuu.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.music.yizuu.R;

/**
 * The home page's one-time music guide: shows the guide image and a play button that plays the
 * section the home page chose.
 */
public class GuideDialog extends Dialog {

    public interface OnPlayListener {
        void onPlay();
    }

    private final Activity activity;
    private final String imageUrl;
    /**
     * May stay null, in which case play just closes the dialog.
     */
    private OnPlayListener onPlayListener;

    public GuideDialog(Activity activity, String imageUrl) {
        super(activity);
        this.activity = activity;
        this.imageUrl = imageUrl;
    }

    public void setOnPlayListener(OnPlayListener onPlayListener) {
        this.onPlayListener = onPlayListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_guide_dialog);
        ImageView image = findViewById(R.id.home_guide_image);
        // Glide.with(activity) ties the image load to the activity's lifecycle, so the request
        // stops when the activity is destroyed.
        Glide.with(activity).load(imageUrl).into(image);
        findViewById(R.id.home_guide_play).setOnClickListener(v -> {
            // Dismissing first means the dialog is already closing when onPlay starts whatever it
            // plays.
            dismiss();
            if (onPlayListener != null) {
                onPlayListener.onPlay();
            }
        });
        findViewById(R.id.home_guide_close).setOnClickListener(v -> dismiss());
    }
}
