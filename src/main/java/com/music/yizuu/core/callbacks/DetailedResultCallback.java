package com.music.yizuu.core.callbacks;

/**
 * A ResultCallback that is also told the response body when the server refused the request.
 */
public abstract class DetailedResultCallback implements ResultCallback {
    public void onError(int code, String message, String body) {
    }

    public void onFailureWithData(int code, String message, String body) {
    }
}
