/*
 * Shows the app's shared dialogs and turns a choice in them into work elsewhere: retries go to
 * RetryDialog with the caller's listeners, downloads become DownloadItem records queued through
 * DownloadManager2, and shares go to StatsReporter. The download path branches on its input: one
 * song from an Activity gets DownloadFormatPopup, and anything else gets an audio/video list whose
 * choice applies to every song.
 */
package com.music.yizuu.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.music.yizuu.R;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.ui.dialogs.RetryDialog;
import com.music.yizuu.ui.popwindow.DownloadFormatPopup;

import java.util.List;

/**
 * The app's common dialogs.
 */
public class DialogUtil {

    /** Told when the downloads start; screens name it onStart or onComplete. */
    public interface DownloadCallback {
        /**
         * Forwards to onComplete, so a screen that overrides only onComplete is still told when
         * the dialogs call onStart.
         */
        default void onStart() {
            onComplete();
        }

        default void onComplete() {
        }
    }

    public interface DialogListener {
        void onConfirm(String text);
    }

    /**
     * The retry dialog: the first listener runs on retry, the second on close.
     */
    public static void showRetryDialog(Context context, final View.OnClickListener onRetry, final View.OnClickListener onClose) {
        // The retry dialog is shown with an empty description.
        showRetry(context, "", onRetry, onClose);
    }

    public static void showErrorDialog(Context context, View.OnClickListener onRetry, View.OnClickListener onClose) {
        showRetryDialog(context, onRetry, onClose);
    }

    public static void showConfirmDialog(Context context, View.OnClickListener onRetry, View.OnClickListener onClose) {
        showRetryDialog(context, onRetry, onClose);
    }

    private static void showRetry(Context context, String description, final View.OnClickListener onRetry, final View.OnClickListener onClose) {
        new RetryDialog(context, description, new RetryDialog.RetryListener() {
            @Override
            public void onRetry2() {
                // Listeners receive a null view and may be null themselves, in which case the tap
                // does nothing.
                if (onRetry != null) onRetry.onClick(null);
            }

            @Override
            public void onCloseClicked() {
                if (onClose != null) onClose.onClick(null);
            }
        }).show();
    }

    /**
     * Asks audio or video, then queues a download of each song in that format.
     */
    public static void showDownloadDialog(Context context, List<Song> songs, int source) {
        showDownloadDialogWithCallback(context, songs, source, null);
    }

    public static void showDownloadDialogWithCallback(final Context context, final List<Song> songs, int source,
                                                      final DownloadCallback callback) {
        // One song from a screen gets the format popup, which queues it through DownloadManager2.
        if (songs.size() == 1 && songs.get(0) != null && context instanceof Activity) {
            Song song = songs.get(0);
            DownloadFormatPopup popup = new DownloadFormatPopup((Activity) context, song.getYoutube_id(), song.getSong_name());
            if (callback != null) {
                // The callback runs whenever the popup is dismissed.
                popup.setOnDismissListener(callback::onStart);
            }
            popup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            return;
        }
        // Reached for several songs, an empty list, a null first song or a non-Activity context;
        // item 0 is audio, item 1 video, and an empty list queues nothing but still calls back.
        String[] formats = {context.getString(R.string.main_download_audio), context.getString(R.string.main_download_video)};
        new AlertDialog.Builder(context)
                .setItems(formats, (dialog, which) -> {
                    downloadSongs(context, songs, which == 0);
                    if (callback != null) callback.onStart();
                })
                .show();
    }

    public static void showAddSongs(Context context, List<Song> songs, int source) {
        showDownloadDialog(context, songs, source);
    }

    /**
     * The menu of the playing song: download it or share it.
     */
    public static void showSongMenuDialog(final Context context, final List<Song> songs, final int source) {
        String[] items = {context.getString(R.string.main_menu_download), context.getString(R.string.main_menu_share)};
        new AlertDialog.Builder(context)
                .setItems(items, (dialog, which) -> {
                    // Item 0 downloads every song given; sharing uses only the first song and does
                    // nothing when the list is empty or starts with null.
                    if (which == 0) {
                        showDownloadDialog(context, songs, source);
                    } else if (!songs.isEmpty() && songs.get(0) != null) {
                        Song song = songs.get(0);
                        StatsReporter.share(context, "song", song.getYoutube_id(), source, song.getSong_name());
                    }
                })
                .show();
    }

    /** Shares the songs' names and ids as one text. */
    public static void showShareDialog(Context context, List<Song> songs, int source) {
        // For songs named A and B with ids x and y this shares names "A, B" and ids "x,y"; an
        // empty list shares two empty strings.
        StringBuilder names = new StringBuilder();
        StringBuilder ids = new StringBuilder();
        for (Song song : songs) {
            names.append(names.length() == 0 ? "" : ", ").append(song.getSong_name());
            ids.append(ids.length() == 0 ? "" : ",").append(song.getYoutube_id());
        }
        StatsReporter.share(context, "song", ids.toString(), source, names.toString());
    }

    /**
     * Opens the download-or-share menu; no song is removed here.
     */
    public static void showRemoveSongs(Context context, List<Song> songs, int source) {
        showSongMenuDialog(context, songs, source);
    }

    private static void downloadSongs(Context context, List<Song> songs, boolean audio) {
        for (Song song : songs) {
            if (song == null) continue;
            DownloadItem item = new DownloadItem();
            // The key gains the format, so "abc" becomes "abcmp3" or "abcmp4"; DownloadManager2
            // refuses a stored key, so one song can be queued once per format.
            item.youtube_id = song.getYoutube_id() + (audio ? "mp3" : "mp4");
            item.title = song.getSong_name();
            item.fileName = song.getSong_name();
            item.isAudio = audio;
            // 0 marks audio and 1 video, matching saveStreamInfo, which maps format 0 to the "mp3"
            // key.
            item.videoFormat = audio ? 0 : 1;
            // addTask appends ".mp3" or ".mp4" to the file name and returns false for a stored
            // key; the result is not checked, so duplicates pass silently.
            DownloadManager2.getInstance().addTask(item, context);
        }
    }
}
