/*
 * Turns playback speed and pitch values into menu labels through two shared DecimalFormat
 * patterns.
 */
package com.music.yizuu.newplayer.player.format;

import java.text.DecimalFormat;

/**
 * Menu labels of the playback speed and pitch choices, e.g. 1.25x and 100%.
 */
public class PlayerTextFormatter {
    /**
     * Keeps at most two decimals and drops trailing zeros, so 1.25 gives 1.25x and 1.0 gives 1x.
     */
    private static final DecimalFormat SPEED_FORMAT = new DecimalFormat("0.##x");
    /**
     * The percent suffix multiplies by 100, so 1.0 gives 100%.
     */
    private static final DecimalFormat PITCH_FORMAT = new DecimalFormat("##%");

    public static String formatSpeed(final float speed) {
        return SPEED_FORMAT.format(speed);
    }

    public static String formatPitch(final float pitch) {
        return PITCH_FORMAT.format(pitch);
    }

    public static String formatRate(final float rate) {
        return formatPitch(rate);
    }
}
