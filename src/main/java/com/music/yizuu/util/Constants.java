package com.music.yizuu.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * App-wide values and the opening of outside links.
 */
public class Constants {

    /** The text of the home list's custom row; empty hides it. */
    public static String customLabel;

    /**
     * Opens the link in the browser (or the app that handles it); an empty link opens nothing.
     */
    public static void openLink(Context context, String link) {
        if (TextUtils.isEmpty(link)) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** The suffix a file carries while it is still being downloaded. */
    public static String getTempSuffix() {
        return ".octmp";
    }

    /** The movie download folder, under the external storage root (callers put that root before it). */
    public static String getDownloadDir(Context context) {
        return "/Download/" + context.getPackageName();
    }
}
