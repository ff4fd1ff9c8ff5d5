/*
 * Builds in code a vertical, centred overlay that holds an icon, a horizontal progress bar with a
 * 0 to 100 scale and a white text, and starts hidden. Callers set the icon, the progress and the
 * text, then call show(). show() makes the overlay visible and restarts the one-second hide timer.
 */
package com.music.yizuu.view.videogesture;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The box shown over the player while a gesture changes brightness, volume or position: an icon,
 * a progress bar and a text. It hides itself a second after the last show().
 */
public class ShowChangeLayout extends LinearLayout {
    private static final long HIDE_DELAY_MS = 1000;

    private final ImageView iconView;
    private final ProgressBar progressBar;
    private final TextView textView;
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public ShowChangeLayout(Context context) {
        this(context, null);
    }

    public ShowChangeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // setProgress() values are read against this maximum of 100, so 50 fills half the bar.
        progressBar.setMax(100);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        addView(iconView);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(textView);
        setVisibility(GONE);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        // Setting a progress also reveals the bar, undoing an earlier setProgressVisibility(GONE).
        progressBar.setVisibility(VISIBLE);
    }

    public void setProgressVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    public void setTvProgress(String text) {
        textView.setText(text);
    }

    public void setImageResource(int resId) {
        iconView.setImageResource(resId);
    }

    public void show() {
        setVisibility(VISIBLE);
        // Cancelling the pending hide first means repeated show() calls during one gesture keep
        // the box up until one second after the last call, not after the first.
        removeCallbacks(hide);
        postDelayed(hide, HIDE_DELAY_MS);
    }
}
