package com.music.yizuu.mvc.utils.grantor;

/**
 * Hears whether the asked permissions are granted.
 */
public interface PermissionCallback {

    default void onGranted(String[] permissions) {
        permissionGranted(permissions);
    }

    default void onDenied(String[] permissions) {
        permissionDenied(permissions);
    }

    /** The same two events under the names other callers implement. */
    default void permissionGranted(String[] permissions) {
    }

    default void permissionDenied(String[] permissions) {
    }
}
