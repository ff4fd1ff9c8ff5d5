package com.music.yizuu.util;

import android.content.Context;

import java.io.File;

/**
 * Folders the app keeps its files in.
 */
public class PathUtil {

    /**
     * The app's own folder on external storage, or its internal files folder when there is none.
     */
    public static String getRootDir() {
        Context context = ResourceUtil.getContext();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
