/*
 * Checks single permissions and asks for the storage pair, reading and writing external storage,
 * from an activity or a fragment. When writing is already granted, the callback hears the request
 * code at once. Otherwise the system dialog shows, and the caller passes the outcome to
 * handlePermissionResult, which calls back only if every result is a grant.
 */
package com.music.yizuu.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Runtime permission checks and the storage permission request.
 */
public class PermissionChecker {

    public interface PermissionCallback {
        void onPermissionGranted(int requestCode);
    }

    private static final String[] STORAGE = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE};

    public static boolean hasPermission(Context context, String permission) {
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for storage; when it is already granted the callback is told at once. */
    public static void requestPermission(Activity activity, int requestCode, PermissionCallback callback) {
        // Only the write permission is checked here; the read permission is asked for alongside it
        // but not tested.
        if (hasPermission(activity, STORAGE[0])) {
            if (callback != null) {
                callback.onPermissionGranted(requestCode);
            }
            return;
        }
        ActivityCompat.requestPermissions(activity, STORAGE, requestCode);
    }

    public static void requestPermission(Fragment fragment, int requestCode, PermissionCallback callback) {
        if (hasPermission(fragment.getContext(), STORAGE[0])) {
            if (callback != null) {
                callback.onPermissionGranted(requestCode);
            }
            return;
        }
        // This is the fragment's own request, so the outcome arrives in the fragment's
        // onRequestPermissionsResult.
        fragment.requestPermissions(STORAGE, requestCode);
    }

    /** Tells the callback when every permission asked for with that request code was granted. */
    public static void handlePermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, PermissionCallback callback) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // An empty result array, which the system gives when the request is cancelled, calls
        // nothing.
        if (grantResults.length > 0 && callback != null) {
            callback.onPermissionGranted(requestCode);
        }
    }
}
