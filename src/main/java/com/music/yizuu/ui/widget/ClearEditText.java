/*
 * Keeps a clear icon in the end compound-drawable slot that shows only while the field has text. A
 * tap on that icon becomes either a cancel callback or a text reset. Text changes reach an
 * optional outside TextWatcher through the view's own hooks: the text-change hook toggles the icon
 * and forwards the call, and an internal watcher forwards the before and after calls.
 */
package com.music.yizuu.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText with a clear icon at its end (the drawableEnd/Right given in the layout), shown only
 * while there is text. A tap on the icon goes to the cancel listener, or clears the text if none.
 */
public class ClearEditText extends AppCompatEditText implements TextWatcher {

    public interface CancelClickListener {
        void onCancelClick();
    }

    /** A listener that clears the search itself when the icon is tapped. */
    public interface OnCancelClickListener extends CancelClickListener {
        /**
         * When a listener of this kind is set, the widget leaves the text alone on a tap, so
         * clearSearchText must do any clearing itself.
         */
        void clearSearchText();

        @Override
        default void onCancelClick() {
            clearSearchText();
        }
    }

    private Drawable clearDrawable;
    private CancelClickListener cancelListener;
    private TextWatcher listener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The drawable is read once, from the layout's end slot; if it is null, no icon is ever
        // shown.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable != null) {
            // Bounds have to be set here because setCompoundDrawables, unlike the intrinsic-bounds
            // variant, draws the drawable with whatever bounds it already has.
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }
        // Starts hidden, since a new field is empty.
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                ClearEditText.this.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // the view's own onTextChanged hook already runs once per change
            }

            @Override
            public void afterTextChanged(Editable s) {
                ClearEditText.this.afterTextChanged(s);
            }
        });
    }

    public void setOnCancelClickListener(CancelClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setListener(TextWatcher listener) {
        this.listener = listener;
    }

    /** Sets the bounds (in pixels) of the clear icon. */
    public void setClearIconBounds(int left, int top, int right, int bottom) {
        // setClearIconVisible reuses this same drawable object, so the new bounds apply whenever
        // the icon is shown.
        if (clearDrawable != null) {
            clearDrawable.setBounds(left, top, right, bottom);
        }
    }

    private void setClearIconVisible(boolean visible) {
        // Only the end slot changes; the left, top and bottom drawables are passed back unchanged.
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is the strip between the total right padding (which includes the icon) and
        // the plain right padding. Example: a 500 px wide view with 16 px right padding and a 48
        // px icon counts taps with x between 436 and 484. Only the up event is tested, and only
        // while the icon is showing.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()
                && event.getX() < getWidth() - getPaddingRight()) {
            if (cancelListener != null) {
                cancelListener.onCancelClick();
            } else {
                // Clearing the text fires onTextChanged, which hides the icon.
                setText("");
            }
            // Returning true consumes the up event, so a tap on the icon never reaches the text
            // view's own touch handling.
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (listener != null) listener.beforeTextChanged(s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The null check also covers the calls made while the superclass constructor sets the
        // initial text, which happen before the field is assigned.
        if (clearDrawable != null) setClearIconVisible(s.length() > 0);
        if (listener != null) listener.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (listener != null) listener.afterTextChanged(s);
    }
}
