/*
 * Receives a code with a result object, or a code and a failure message.
 */
package com.music.yizuu.core.callbacks;

public interface ObjectResultCallback {
    void onSuccess(int code, Object result);

    void onFailure(int code, String message);
}
