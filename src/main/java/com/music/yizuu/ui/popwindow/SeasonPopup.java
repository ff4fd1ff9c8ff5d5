package com.music.yizuu.ui.popwindow;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A small popup that shows its content under the view it is anchored to, placed by gravity (the
 * lock screen's settings choice); a tap outside closes it.
 */
public class SeasonPopup extends PopupWindow {
    private final View anchor;
    private final int gravity;

    public SeasonPopup(int gravity, View content, View anchor) {
        super(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.anchor = anchor;
        this.gravity = gravity;
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void show() {
        showAsDropDown(anchor, 0, 0, gravity);
    }
}
