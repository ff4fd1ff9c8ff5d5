/*
 * Draws a sine curve across the view; while running, each draw advances the phase and schedules
 * the next frame 50 ms later, so the wave scrolls about 20 times a second until stopped. startWave
 * and stopWave simply call start and stop.
 */
package com.music.yizuu.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The listening wave of the recognition screens: a sine line whose phase moves on while it runs.
 */
public class WaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private float phase;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#D32F2F"));
        paint.setStrokeWidth(4f);
    }

    public void start() {
        running = true;
        invalidate();
    }

    public void stop() {
        running = false;
        invalidate();
    }

    public void startWave() {
        start();
    }

    public void stopWave() {
        stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float mid = getHeight() / 2f;
        float lastY = mid;
        // x steps by 4 px, each line joining the previous point to the new one; the amplitude is
        // 80% of half the height, and x / 20 gives a period of about 126 px.
        for (int x = 1; x < getWidth(); x += 4) {
            float y = mid + (float) Math.sin(x / 20f + phase) * mid * 0.8f;
            canvas.drawLine(x - 4, lastY, x, y, paint);
            lastY = y;
        }
        // The loop ends by itself: once stop clears running, the next draw schedules no further
        // frame.
        if (running) {
            phase += 0.3f;
            postInvalidateDelayed(50);
        }
    }
}
