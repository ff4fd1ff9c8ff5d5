package com.music.yizuu.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.music.yizuu.core.ads.config.AdConfig2;
import com.music.yizuu.ui.dialogs.ExitConfirmDialog;

import java.io.File;
import java.util.Arrays;

/**
 * Usage reports (logged; the analytics services are not part of this build), the VIP checks
 * and the share sheet.
 */
public class StatsReporter {

    public static final String TAG = "StatsReporter";

    private static void send(String event, Object... values) {
        Log.d(TAG, event + " " + Arrays.toString(values));
    }

    /**
     * VIP is the paid subscription.
     */
    public static boolean isVipMode() {
        return AdConfig2.getInstance().isSubscribed();
    }

    public static boolean isRestricted() {
        return isVipMode();
    }

    public static boolean isExitCountLocked() {
        return isVipMode();
    }

    /**
     * Asks before leaving while downloads are running; confirming closes the screen. Returns
     * whether the question was shown.
     */
    public static boolean showExitPrompt(final Activity activity) {
        if (activity.isFinishing()) return false;
        new ExitConfirmDialog(activity, new ExitConfirmDialog.Listener() {
            @Override
            public void onConfirm() {
                activity.finish();
            }

            @Override
            public void onCancel() {
            }
        }).show();
        return true;
    }

    /**
     * Seconds of a clock text such as "3:25" or "1:02:03"; 0 when it is not one.
     */
    public static int parseDuration(String duration) {
        if (duration == null) return 0;
        int seconds = 0;
        try {
            for (String part : duration.trim().split(":")) {
                seconds = seconds * 60 + Integer.parseInt(part.trim());
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return seconds;
    }

    /**
     * Opens the share sheet with the item's name and id; callers pass the name and the entry
     * number in either order.
     */
    public static void share(Context context, String type, String id, Object title, Object source) {
        send("share", type, id, title, source);
        // A local file (the track menus pass its path) is shared as the file through Share2, as
        // the local player screen shares its track.
        if (source instanceof String && context instanceof Activity && new File((String) source).isFile()) {
            new gdut.bsx.share2.Share2.Builder((Activity) context).setContentType("*/*")
                    .setShareFileUri(gdut.bsx.share2.FileUtil.getFileUri(context, null, new File((String) source)))
                    .setTitle(StringResources.getInstance().getString(331)).build().shareBySystem();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        Object name = title instanceof String ? title : source instanceof String ? source : "";
        intent.putExtra(Intent.EXTRA_TEXT, (name + " " + id).trim());
        Intent chooser = Intent.createChooser(intent, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static void logEvent(Object... values) { send("logEvent", values); }
    public static void reportAdTimeClick(Object... values) { send("reportAdTimeClick", values); }
    public static void reportEvent(Object... values) { send("reportEvent", values); }
    public static void reportHistoryAction(Object... values) { send("reportHistoryAction", values); }
    public static void reportHomeShown(Object... values) { send("reportHomeShown", values); }
    public static void reportIconClick(Object... values) { send("reportIconClick", values); }
    public static void reportLaunchSource(Object... values) { send("reportLaunchSource", values); }
    public static void reportLocalPlay(Object... values) { send("reportLocalPlay", values); }
    public static void reportMineClick(Object... values) { send("reportMineClick", values); }
    public static void reportMovieSearch(Object... values) { send("reportMovieSearch", values); }
    public static void reportMovieTabAction(Object... values) { send("reportMovieTabAction", values); }
    public static void reportPlaylistFavorite(Object... values) { send("reportPlaylistFavorite", values); }
    public static void reportPodcastSubscription(Object... values) { send("reportPodcastSubscription", values); }
    public static void reportProfileEntry(Object... values) { send("reportProfileEntry", values); }
    public static void reportRewardedShow(Object... values) { send("reportRewardedShow", values); }
    public static void reportSearchEntry(Object... values) { send("reportSearchEntry", values); }
    public static void reportSubscription(Object... values) { send("reportSubscription", values); }
    public static void reportSwitchResult(Object... values) { send("reportSwitchResult", values); }
    public static void reportToolbarClick(Object... values) { send("reportToolbarClick", values); }

    /** Told how saving a song list as a playlist ended (onSuccess/onFailure and onSaved/onFailed name the same two ends). */
    public interface SaveListener {
        default void onSuccess() {
            onSaved();
        }

        default void onFailure() {
            onFailed();
        }

        default void onSaved() {
        }

        default void onFailed() {
        }
    }
}
