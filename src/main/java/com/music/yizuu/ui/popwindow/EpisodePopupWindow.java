package com.music.yizuu.ui.popwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The episode picker over the player: the given content fills the screen above the parent view
 * (the activity's window when no parent is given).
 */
public class EpisodePopupWindow {

    private final View contentView;
    private final View parent;

    public EpisodePopupWindow(View contentView, View parent) {
        this.contentView = contentView;
        this.parent = parent;
    }

    public PopupWindow show() {
        PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        View anchor = parent != null ? parent : ((Activity) contentView.getContext()).getWindow().getDecorView();
        window.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        return window;
    }
}
