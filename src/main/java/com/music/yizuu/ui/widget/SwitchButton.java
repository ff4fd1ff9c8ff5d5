/*
 * Checkable switch whose checked flag decides the track color and which end the thumb sits at. A
 * click runs toggle, which goes through setChecked, which redraws and informs the listener.
 * setChecked is the only place the state changes, so every path shares its no-change check.
 */
package com.music.yizuu.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * An on/off switch drawn as a rounded track with a round thumb; a tap toggles it and tells the
 * listener.
 */
public class SwitchButton extends View implements Checkable {

    private static final int COLOR_ON = 0xFF4CAF50;
    private static final int COLOR_OFF = 0xFFBDBDBD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value returns early, so the listener hears only real changes and no
        // redundant redraw happens.
        if (this.checked == checked) return;
        this.checked = checked;
        invalidate();
        // The listener is also called for programmatic setChecked, not only for taps.
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public boolean performClick() {
        // toggle runs before super.performClick, so any OnClickListener already sees the new
        // state.
        toggle();
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is half the height, which rounds the track ends into semicircles and puts the thumb
        // center one radius from an end: on 100x40 the thumb sits at x 20 when off and x 80 when
        // on, with radius 16.
        float h = getHeight(), w = getWidth(), r = h / 2;
        track.set(0, 0, w, h);
        paint.setColor(checked ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(track, r, r, paint);
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(checked ? w - r : r, r, r * 0.8f, paint);
    }
}
