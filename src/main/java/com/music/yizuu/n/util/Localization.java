package com.music.yizuu.n.util;

import com.music.yizuu.util.TimeFormatUtil;

/**
 * Texts shown to the user in the player's format.
 */
public class Localization {

    /** A duration in seconds as a clock text: mm:ss, or h:mm:ss from an hour on. */
    public static String getDurationString(long seconds) {
        return TimeFormatUtil.formatSeconds(seconds);
    }
}
