package com.music.yizuu.mvc.listener;

/**
 * Answer of a confirm dialog. Callers override one of the two names; the dialog calls onResult,
 * which hands on to onConfirm unless overridden.
 */
public interface ConfirmListener {

    default void onResult(int which, Object data) {
        onConfirm(which, data);
    }

    default void onConfirm(int which, Object data) {
    }
}
