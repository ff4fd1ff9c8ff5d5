package com.music.yizuu.util;

import android.content.Context;

/**
 * dp to pixels for the screen's density, rounded to the nearest pixel.
 */
public class DensityUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }
}
