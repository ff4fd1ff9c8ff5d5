/*
 * Request outcome: a code with any result object, or a code and message.
 */
package com.music.yizuu.mvc.api;

public interface ResponseCallback2 {
    void onSuccess(int code, Object result);

    void onFailed(int code, String message);
}
