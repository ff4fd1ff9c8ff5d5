/*
 * Draws a row of total equal segments, filling the first current ones in red and the rest in gray;
 * setProgress stores both values and requests a redraw.
 */
package com.music.yizuu.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The invite progress: a line of total steps, the first current of them filled.
 */
public class ProgressLineView extends View {
    private final Paint filled = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint empty = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int total;
    private int current;

    public ProgressLineView(Context context) {
        this(context, null);
    }

    public ProgressLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        filled.setColor(Color.parseColor("#D32F2F"));
        empty.setColor(Color.parseColor("#BDBDBD"));
    }

    public void setProgress(int total, int current) {
        this.total = total;
        // current is clamped to 0..total, so setProgress(5, 9) fills all 5 segments and a negative
        // value fills none.
        this.current = Math.max(0, Math.min(total, current));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With zero or negative total nothing is drawn, which also keeps the width from being
        // divided by zero.
        if (total <= 0) return;
        float step = (float) getWidth() / total;
        for (int i = 0; i < total; i++) {
            // Each segment is inset 2 px on both sides, leaving a 4 px gap: on a 300 px width with
            // total 3, the second segment spans 102 to 198.
            canvas.drawRect(i * step + 2, 0, (i + 1) * step - 2, getHeight(), i < current ? filled : empty);
        }
    }
}
