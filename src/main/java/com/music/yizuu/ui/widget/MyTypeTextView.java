package com.music.yizuu.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that types its text out one character at a time and tells its listener when the
 * whole text shows.
 */
public class MyTypeTextView extends AppCompatTextView {
    private static final long TYPE_INTERVAL = 80L;

    public interface TypeViewListener {
        void onTypingFinished();
    }

    /** The same listener under the name its other callers use: onTypeOver when typing is done. */
    public interface OnTypeViewListener extends TypeViewListener {
        void onTypeOver();

        @Override
        default void onTypingFinished() {
            onTypeOver();
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TypeViewListener listener;
    private String fullText = "";
    private int shown;

    private final Runnable typeTask = new Runnable() {
        @Override
        public void run() {
            if (shown < fullText.length()) {
                shown++;
                setText(fullText.substring(0, shown));
                handler.postDelayed(this, TYPE_INTERVAL);
            } else if (listener != null) {
                listener.onTypingFinished();
            }
        }
    };

    public MyTypeTextView(Context context) {
        super(context);
    }

    public MyTypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTypeViewListener(TypeViewListener listener) {
        this.listener = listener;
    }

    public void startTyping(String text) {
        handler.removeCallbacks(typeTask);
        fullText = text == null ? "" : text;
        shown = 0;
        setText("");
        handler.post(typeTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(typeTask);
        super.onDetachedFromWindow();
    }
}
