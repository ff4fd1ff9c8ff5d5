package com.music.yizuu.callback;

/**
 * The permission callback under the name the music player screen uses.
 */
public interface PermissionRequestCallback extends PermissionCallback {
}
