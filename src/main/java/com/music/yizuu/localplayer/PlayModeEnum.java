package com.music.yizuu.localplayer;

/**
 * The local player's play mode, stored as its value (0 loop, 1 shuffle, 2 single).
 */
public enum PlayModeEnum {
    LOOP(0), SHUFFLE(1), SINGLE(2);

    private final int value;

    PlayModeEnum(int value) {
        this.value = value;
    }

    /** Any value that is not a mode gives LOOP. */
    public static PlayModeEnum valueOf(int value) {
        switch (value) {
            case 1:
                return SHUFFLE;
            case 2:
                return SINGLE;
            default:
                return LOOP;
        }
    }

    public int value() {
        return value;
    }
}
