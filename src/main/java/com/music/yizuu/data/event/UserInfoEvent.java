package com.music.yizuu.data.event;

import android.graphics.Bitmap;

/**
 * Posted on the RxBus when the user picks a new avatar, so other screens show it at once.
 */
public class UserInfoEvent {

    private final String type;
    private final Bitmap userHeader;

    public UserInfoEvent(String type, Bitmap userHeader) {
        this.type = type;
        this.userHeader = userHeader;
    }

    public Bitmap getUserHeader() {
        return userHeader;
    }
}
