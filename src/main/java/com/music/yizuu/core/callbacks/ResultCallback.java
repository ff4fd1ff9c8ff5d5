package com.music.yizuu.core.callbacks;

/**
 * Result of a backend request: the response code and body text, or a failure code and message.
 */
public interface ResultCallback {
    void onSuccess(int code, String body);

    void onFailure(int code, String message);
}
