package com.music.yizuu.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permissions by request code: each code asks for its own group of permissions, and the
 * listener hears the code once every permission of the group is granted.
 */
public class PermissionUtil {

    public static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** The storage permissions as asked for on Android 10, and on 12 where writing needs none. */
    public static final String[] PERMISSIONS_TEN = PERMISSIONS_STORAGE;
    public static final String[] PERMISSIONS_TWELVE = {Manifest.permission.READ_EXTERNAL_STORAGE};

    public interface PermissionResultListener {
        void onResult(int requestCode);
    }

    /**
     * Code 2 is the storage group that downloads need.
     */
    private static String[] permissionsFor(int code) {
        return PERMISSIONS_STORAGE;
    }

    public static boolean checkPermission(Activity activity, int code) {
        for (String permission : permissionsFor(code)) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the group of the code; when it is already granted the listener hears the code at
     * once, otherwise onRequestPermissionsResult tells it.
     */
    public static void requestPermission(Activity activity, int code, PermissionResultListener listener) {
        if (checkPermission(activity, code)) {
            listener.onResult(code);
            return;
        }
        ActivityCompat.requestPermissions(activity, permissionsFor(code), code);
    }

    /** As requestPermission, for the given permissions under the given request code. */
    public static void requestPermissions(Activity activity, String[] permissions, PermissionResultListener listener, int code) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, code);
                return;
            }
        }
        listener.onResult(code);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults, PermissionResultListener listener) {
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        listener.onResult(requestCode);
    }

    public static void handlePermissionResult(Activity activity, int code, String[] permissions, int[] grantResults, PermissionResultListener listener) {
        onRequestPermissionsResult(activity, code, permissions, grantResults, listener);
    }
}
