package com.music.yizuu.callback;

/**
 * Hears the request code of a granted permission group. Screens override it under different
 * names (onPermissionResult, onGranted, onResult, onSucceed); each name hands on to the next, so the one a
 * screen overrides is reached from whichever its host calls.
 */
public interface PermissionCallback {

    default void onPermissionResult(int requestCode) {
        onGranted(requestCode);
    }

    default void onGranted(int requestCode) {
        onResult(requestCode);
    }

    default void onResult(int requestCode) {
        onSucceed(requestCode);
    }

    default void onSucceed(int requestCode) {
    }
}
