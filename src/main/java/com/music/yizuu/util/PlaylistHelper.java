package com.music.yizuu.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.music.yizuu.cloudsync.CloudSync;
import com.music.yizuu.data.bean.PlayList;
import com.music.yizuu.data.bean.Song;

import java.util.List;

/**
 * Puts songs into the user's collections.
 */
public class PlaylistHelper {

    /** Asks audio or video and queues the songs' downloads; the listener hears once they are queued. */
    public static void addToDownloads(Context context, List<Song> songs, int from, final PlaylistPickListener listener) {
        DialogUtil.showDownloadDialogWithCallback(context, songs, from, new DialogUtil.DownloadCallback() {
            @Override
            public void onStart() {
                listener.onPosClickListener();
            }
        });
    }

    public static void addToPlaylist(Context context, List<Song> songs, int from, final PlaylistPickListener listener) {
        addToDownloads(context, songs, from, listener);
    }

    public static void showAddDialog(Context context, List<Song> songs, int from, final PlaylistPickListener listener) {
        addToDownloads(context, songs, from, listener);
    }

    public static void addSongsToPlaylist(Context context, List<Song> songs, int from) {
        queueDownloads(context, songs, from);
    }

    public static void queueDownloads(Context context, List<Song> songs, int from) {
        DialogUtil.showDownloadDialog(context, songs, from);
    }

    /** Plays the songs as one list, from the first; from is the screen it came from. */
    public static void playSongs(Context context, List<Song> songs, int from) {
        PlayList playList = new PlayList();
        playList.addSong(songs, 0);
        playList.prepare();
        PlayerLauncher.playList(context, playList, from, 0, 1, null);
    }

    public interface PlaylistPickListener {
        void onPosClickListener();
    }

    /**
     * Appends the songs to the user's favourites (on the server, then the local table); from is
     * the screen it came from, for the usage report.
     */
    public static void addToPlaylist(Context context, List<Song> songs, int from) {
        StatsReporter.logEvent("addToPlaylist", from, songs == null ? 0 : songs.size());
        CloudSync.addSongsToUserFavPlaylist(context, 1, songs);
    }

    /** Asks audio or video and queues the songs' downloads (a web page's download choices). */
    public static void addSongs(Context context, List<Song> songs, int from) {
        queueDownloads(context, songs, from);
    }

    /** A question with a cancel and a confirm button; the listeners decide when it closes. */
    public static Dialog showDialog(Context context, String title, String cancelText, String confirmText,
                                    View.OnClickListener onConfirm, View.OnClickListener onCancel) {
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(title)
                .setNegativeButton(cancelText, null).setPositiveButton(confirmText, null).create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(onConfirm);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(onCancel);
        return dialog;
    }
}
