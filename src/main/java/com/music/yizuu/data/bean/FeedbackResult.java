package com.music.yizuu.data.bean;

/**
 * The server's answer to a feedback post; status 200 when it was taken.
 */
public class FeedbackResult {

    private int status;

    public int getStatus() {
        return status;
    }
}
