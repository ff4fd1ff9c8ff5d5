/*
 * Sets an activity's status bar colour, first flagging the window to draw its system bar
 * backgrounds so the colour shows.
 */
package com.music.yizuu.util.statusbar;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Colours the status bar of a screen.
 */
public class StatusBarUtil {

    public static void setColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
