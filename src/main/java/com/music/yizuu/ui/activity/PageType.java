package com.music.yizuu.ui.activity;

/**
 * The pages the page host activity can show; getValue() is what goes under BUNDLE_KEY_PAGE.
 */
public enum PageType {
    SETTING(1),
    FEEDBACK(2),
    ABOUT(3),
    POLICY(4),
    PROFILE(5),
    PLAYLIST(6),
    TAGDETAIL(7);

    private final int value;

    PageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
