package com.music.yizuu.core.callbacks;

/**
 * A dialog's or task's answer: a code and the data that goes with it.
 */
public interface DataCallback {
    void onSuccess(int code, Object data);
}
