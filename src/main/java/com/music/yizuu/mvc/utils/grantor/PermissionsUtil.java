package com.music.yizuu.mvc.utils.grantor;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for a set of permissions: granted ones are reported at once; missing ones are requested
 * from the system (when called from a screen) and reported as denied for now.
 */
public class PermissionsUtil {

    /**
     * The text of the hint shown before asking; callers pass none.
     */
    public static class TipInfo {
    }

    public static void requestPermission(Context context, PermissionCallback callback, String[] permissions,
                                         boolean showTip, TipInfo tip) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted(permissions);
            return;
        }
        String[] denied = missing.toArray(new String[0]);
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, denied, 0);
        }
        callback.onDenied(denied);
    }

    public static void requestPermissions(Context context, PermissionCallback callback, String[] permissions,
                                          boolean showTip, TipInfo tip) {
        requestPermission(context, callback, permissions, showTip, tip);
    }
}
