package com.music.yizuu.n.player.helper;

import com.music.yizuu.util.TimeFormatUtil;

/**
 * Texts the background player's notification shows.
 */
public class PlayerHelper {

    /** A position in milliseconds as clock text, e.g. 185000 as 03:05. */
    public static String getTimeString(int milliSeconds) {
        return TimeFormatUtil.formatMillis(milliSeconds);
    }
}
