package com.music.yizuu.data.bean;

/** How a playlist moves on: in order, at random, or repeating one song. */
public enum PlayMode {
    LIST, SHUFFLE, SINGLE;

    public static PlayMode switchNextMode(PlayMode current) {
        if (current == null) return LIST;
        switch (current) {
            case LIST:
                return SHUFFLE;
            case SHUFFLE:
                return SINGLE;
            default:
                return LIST;
        }
    }
}
