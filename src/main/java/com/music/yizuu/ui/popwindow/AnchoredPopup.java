package com.music.yizuu.ui.popwindow;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A popup of the given content shown under its anchor view, aligned by gravity (0: its left
 * edge). A tap outside closes it.
 */
public class AnchoredPopup {

    private final int gravity;
    private final View contentView;
    private final View anchor;

    public AnchoredPopup(int gravity, View contentView, View anchor) {
        this.gravity = gravity;
        this.contentView = contentView;
        this.anchor = anchor;
    }

    public PopupWindow show() {
        PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        window.setOutsideTouchable(true);
        window.showAsDropDown(anchor, 0, 0, gravity);
        return window;
    }
}
