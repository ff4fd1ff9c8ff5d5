package com.music.yizuu.util;

import android.content.Context;
import android.text.TextUtils;

import com.music.yizuu.base.App;
import com.music.yizuu.cache.user.UserDataCache;
import com.music.yizuu.core.callbacks.ResultCallback;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.model.CreatePlaylistResponse;

import com.music.yizuu.newplayer.playlist.PlayQueueItem;

import java.util.List;

/**
 * Saves song lists found on web pages as the user's own playlists.
 */
public class ShareUtil {

    /**
     * Creates a server playlist named name for the signed-in user and adds the songs to it. The
     * listener hears onStart, then onSuccess or onFailure, then onFinished, on the main thread.
     */
    public static void savePlaylist(Context context, List<Song> songs, final String name, final BatchDownloadListener listener) {
        listener.onStart();
        final String uid = PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", "");
        if (context == null || songs == null || songs.isEmpty() || TextUtils.isEmpty(uid) || TextUtils.isEmpty(name)) {
            finish(listener, false);
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (Song song : songs) {
            if (ids.length() > 0) ids.append(',');
            ids.append(song.youtube_id);
        }
        final String songIds = ids.toString();
        ApiClient.createPlaylist(uid, name, new ResultCallback() {
            @Override
            public void onSuccess(int code, String body) {
                CreatePlaylistResponse response = JsonUtils.fromJson(body, CreatePlaylistResponse.class);
                if (response == null || response.data == null || TextUtils.isEmpty(response.data.playlist_id)) {
                    finish(listener, false);
                    return;
                }
                final String playlistId = response.data.playlist_id;
                UserDataCache.createUserPlaylist(uid, name, playlistId);
                ApiClient.addSongsToPlaylist(uid, playlistId, "0", songIds, "", "", "0", new ResultCallback() {
                    @Override
                    public void onSuccess(int code, String body) {
                        finish(listener, true);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        finish(listener, false);
                    }
                });
            }

            @Override
            public void onFailure(int code, String message) {
                finish(listener, false);
            }
        });
    }

    /** Reports the playlist the user opened or (un)saved: its id and name and two flags. */
    public static void reportPlaylistFavorite(String id, String name, boolean isAlbum, boolean isFavorite) {
        setCurrentPlaylist(id, name, isAlbum, isFavorite);
    }

    public static void logTag(String tag) {
        track(tag);
    }

    /** The songs as the JSON text the playlist calls send along. */
    public static String buildExpandString(List<Song> songs) {
        return JsonUtils.toJson(songs);
    }

    public static void syncFavorite(String id, String name, boolean isAlbum, boolean isFavorite) {
        setCurrentPlaylist(id, name, isAlbum, isFavorite);
    }

    /** The app's share sheet (StatsReporter.share) for a page without a name. */
    public static void share(Context context, String type, String id, int source) {
        StatsReporter.share(context, type, id, source, null);
    }

    /** Usage report of an action (logged). */
    public static void track(String tag) {
        StatsReporter.logEvent(tag);
    }

    public static void setCurrentPlaylist(String id, String name, boolean isAlbum, boolean isFavorite) {
        StatsReporter.reportPlaylistFavorite(id, name, isAlbum, isFavorite);
    }

    /** Reports the song the background player now plays. */
    public static void setCurrentItem(PlayQueueItem item) {
        StatsReporter.reportEvent("play_item", item.getId(), item.getTitle());
    }

    /** Reports the podcast the user opened or (un)subscribed: its id and name and two flags. */
    public static void recordPodcast(String id, String name, boolean opened, boolean subscribed) {
        StatsReporter.reportPodcastSubscription(id, name, opened, subscribed);
    }

    /** Reports the state of the rate prompt: whether it still shows and its count. */
    public static void setState(boolean show, int count) {
        StatsReporter.reportEvent("rate_state", show, count);
    }

    private static void finish(final BatchDownloadListener listener, final boolean success) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
                listener.onFinished();
            }
        });
    }

    public interface BatchDownloadListener {
        void onStart();

        void onSuccess();

        void onFailure();

        void onFinished();
    }

    /**
     * Called when the first page of a movie feed has been laid out: tells the feeds (RxBus
     * "ShareData") to rebind their rows with the current share state.
     */
    public static void checkShare(Context context) {
        com.shapps.mintubeapp.eventbus.RxBus.getInstance().post("ShareData");
    }

    /** The songs' video ids joined by commas, as one request names many songs. */
    public static String joinSongIds(List<Song> songs) {
        return joinIds(songs);
    }

    public static String joinIds(List<Song> songs) {
        StringBuilder ids = new StringBuilder();
        if (songs != null) {
            for (Song song : songs) {
                if (ids.length() > 0) ids.append(',');
                ids.append(song.youtube_id);
            }
        }
        return ids.toString();
    }

    /** Usage report of an opened page (logged, as StatsReporter.logEvent). */
    public static void mark(Object... values) {
        StatsReporter.logEvent(values);
    }

    /** Opens the share sheet for a playlist (isPlaylist) or a song: its name and id. */
    public static void share(Context context, boolean isPlaylist, String id, String cover, String name) {
        StatsReporter.share(context, isPlaylist ? "playlist" : "song", id, name, cover);
    }
}
