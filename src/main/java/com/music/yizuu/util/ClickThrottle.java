package com.music.yizuu.util;

/**
 * Tells taps that come too soon after the previous one.
 */
public class ClickThrottle {

    private static final long FAST_CLICK_MS = 500;
    private static final long THROTTLE_MS = 1000;
    private static final long DOUBLE_CLICK_MS = 300;

    private static long lastFastClick;
    private static long lastThrottled;
    private static long lastClick;

    /**
     * True when this tap comes within half a second of the last one that passed.
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastFastClick < FAST_CLICK_MS) {
            return true;
        }
        lastFastClick = now;
        return false;
    }

    /**
     * True when this tap comes within a second of the last one that passed.
     */
    public static synchronized boolean isThrottled() {
        long now = System.currentTimeMillis();
        if (now - lastThrottled < THROTTLE_MS) {
            return true;
        }
        lastThrottled = now;
        return false;
    }

    /**
     * True when this tap follows the previous tap closely enough to make a double tap.
     */
    public static synchronized boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        boolean isDouble = now - lastClick < DOUBLE_CLICK_MS;
        lastClick = isDouble ? 0 : now;
        return isDouble;
    }
}
