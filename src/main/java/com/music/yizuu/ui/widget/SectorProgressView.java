/*
 * Draws a filled pie slice over the whole view, starting at the top and sweeping clockwise by the
 * progress value in degrees.
 */
package com.music.yizuu.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A pie that fills clockwise from the top; the progress is the swept angle (0 to 360).
 */
public class SectorProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public SectorProgressView(Context context) {
        this(context, null);
    }

    public SectorProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FF4081"));
    }

    public void setProgress(int progress) {
        // Progress is clamped to 0..360, so 400 draws a full disc and -10 draws nothing.
        this.progress = Math.max(0, Math.min(360, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.set(0, 0, getWidth(), getHeight());
        // -90 degrees is the top in Canvas angles; useCenter true closes the arc through the
        // center into a wedge.
        canvas.drawArc(bounds, -90f, progress, true, paint);
    }
}
