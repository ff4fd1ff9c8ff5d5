package com.music.yizuu.mvc.api;

/**
 * A ResponseCallback that is also told the response body when the server refused the request.
 */
public abstract class ExtendedCallback implements ResponseCallback {
    public void onExpFailed(int code, String message, String body) {
    }
}
