package com.music.yizuu.mvc.utils.grantor;

/**
 * Hears whether the asked permissions are granted.
 */
public interface PermissionCallback {

    void onGranted(String[] permissions);

    void onDenied(String[] permissions);
}
