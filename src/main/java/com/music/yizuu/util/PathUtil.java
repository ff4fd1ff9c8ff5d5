package com.music.yizuu.util;

import android.content.Context;

import java.io.File;

/**
 * Folders the app keeps its files in.
 */
public class PathUtil {

    public static String inviteLink;
    public static String inviteText;
    public static String clientIp;
    public static String channelParam;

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

    public static String getSubtitleDir() {
        return dir(getRootDir() + File.separator + "subtitle");
    }

    public static String getDownloadDir(Context context) {
        return dir(getRootDir() + File.separator + "download");
    }

    private static String dir(String path) {
        new File(path).mkdirs();
        return path;
    }
}
