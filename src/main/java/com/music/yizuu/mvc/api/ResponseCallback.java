package com.music.yizuu.mvc.api;

/**
 * Result of a backend request: the response code and body text, or a failure code and message.
 */
public interface ResponseCallback {
    void onSuccess(int code, String body);

    void onFailed(int code, String message);

    /** A hook a receiver calls first on either end; nothing is left to do by default. */
    default void onRequestFinished() {
    }
}
