/*
 * Keeps the signed-in user's favourites, playlists, play history, download records and radio list
 * in step between the local database and the server. Uploads gather local data on a scheduled
 * thread and send the ApiClient request from the main thread. Pulls fetch from the server and
 * write through the DAOs on a scheduled thread. Per-account progress flags live in the
 * All_PERSONAL_DATA preference, a JSON map from uid to UserInfo, and synchronized mark methods
 * read, change and rewrite it. A successful upload sets its Sync flag and then pulls the same data
 * back. Each pull ends by setting a SaveToDb flag and, if asked, sending a local broadcast.
 */
package com.music.yizuu.cloudsync;

import android.content.Context;
import android.text.TextUtils;

import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.core.ads.LocalBroadcastHelper;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.core.callbacks.ObjectResultCallback;
import com.music.yizuu.core.callbacks.ResultCallback;
import com.music.yizuu.core.dao.DownloadRecordDao;
import com.music.yizuu.core.dao.FavoriteSongDao;
import com.music.yizuu.core.dao.MvDao;
import com.music.yizuu.core.dao.PlayHistoryDao;
import com.music.yizuu.core.dao.PlaylistDao;
import com.music.yizuu.core.dao.PlaylistSongDao;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.core.task.LogUtils;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.cache.user.FavoriteRepository;
import com.music.yizuu.cache.user.UserDataCache;
import com.music.yizuu.cache.user.ViewStyler;
import com.music.yizuu.data.bean.Album;
import com.music.yizuu.mvc.model.LocalPlaylist;
import com.music.yizuu.data.bean.LocalPlaylistSong;
import com.music.yizuu.data.bean.LocalSong;
import com.music.yizuu.data.bean.RadioFavorite;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.mvc.model.ApiResponse2;
import com.music.yizuu.mvc.model.CloudPlaylistResponse;
import com.music.yizuu.mvc.model.DownloadListResponse;
import com.music.yizuu.mvc.model.DownloadedVideo;
import com.music.yizuu.mvc.model.DownloadUploadItem;
import com.music.yizuu.mvc.model.ExpandDataBean;
import com.music.yizuu.mvc.model.FavoriteSong;
import com.music.yizuu.mvc.model.MvItem;
import com.music.yizuu.mvc.model.RecentSongInfo;
import com.music.yizuu.mvc.model.PlayHistorySyncItem;
import com.music.yizuu.mvc.model.PlaylistDetailData;
import com.music.yizuu.mvc.model.PlaylistListResponse;
import com.music.yizuu.mvc.model.PlaylistSong;
import com.music.yizuu.mvc.model.PlaylistSyncItem;
import com.music.yizuu.mvc.model.RecentlyPlayedResponse;
import com.music.yizuu.data.bean.SongInfo;
import com.music.yizuu.mvc.model.SongSyncItem;
import com.music.yizuu.mvc.model.UserInfo;
import com.music.yizuu.mvc.model.UserPlaylist;
import com.music.yizuu.core.ui.LoadingDialog;
import com.music.yizuu.util.LoginChecker;
import com.music.yizuu.util.PrefsUtil;
import com.music.yizuu.util.ResourceUtil;
import com.music.yizuu.util.StatsReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * All members are static. The class lock (the static synchronized mark methods, and the
 * synchronized block in uploadRadioList) serialises rewrites of All_PERSONAL_DATA.
 */
public class CloudSync {

    /**
     * Fire-and-forget form. The empty callback only exists to pass the null check in
     * addSongsToUserFavPlaylistWithCallback, which would otherwise return at once.
     */
    public static void addSongsToUserFavPlaylist(Context context, int type, List<Song> list) {
        addSongsToUserFavPlaylistWithCallback(context, type, list, new ObjectResultCallback() {
            @Override
            public void onFailure(int code, String message) {
            }

            @Override
            public void onSuccess(int code, Object result) {
            }
        });
    }

    /**
     * Adds the songs to playlist "type" on the server and, on success, writes them to the local
     * favorites table. It returns without calling objectResultCallback when the callback is null,
     * the list is null or empty, the context is null, or no account is cached, so callers must not
     * wait on it in those cases.
     */
    public static void addSongsToUserFavPlaylistWithCallback(Context context, int type, List<Song> list, final ObjectResultCallback objectResultCallback) {
        if (objectResultCallback == null) {
            return;
        }
        if (context == null || list == null || list.size() == 0) {
            return;
        }

        final UserInfo currentAccount = UserDataCache.getCurrentAccount();
        if (currentAccount == null) {
            return;
        }
        // Joins youtube ids with commas and no trailing comma. For example, ids a, b, c give
        // "a,b,c", and a single song gives just its id.
        String youtubeIds = "";
        if (list.size() == 1) {
            youtubeIds = "" + list.get(0).youtube_id;
        } else {
            for (int i = 0; i < list.size(); i++) {
                Song song = list.get(i);
                if (i == list.size() - 1) {
                    youtubeIds = youtubeIds + song.youtube_id;
                } else {
                    youtubeIds = youtubeIds + song.youtube_id + ",";
                }
            }
        }
        // FavPlaylistSaveCallback dismisses this dialog on failure, and FavPlaylistSaveTask
        // dismisses it on success.
        LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage(ResourceUtil.getString(R.string.text_loading));
        loadingDialog.show();

        // type is sent as the server playlist argument and also kept as the callback's type, which
        // FavPlaylistSaveTask uses to choose replace (0) or append (1).
        ApiClient.addSongsToPlaylist(currentAccount.uid, type, "0", youtubeIds, "", "", "0", new FavPlaylistSaveCallback(list, currentAccount, type, loadingDialog, objectResultCallback, context));
    }

    /**
     * Replaces the stored songs of a created playlist (type 2), sets its count to list.size() and
     * marks it cached. An empty list still goes through and sets the count to 0. An empty uid or
     * playlist_id, or a null list, returns with nothing changed.
     */
    public static void savePlaylistSongs(String uid, String playlist_id, List<PlaylistSong> list) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(playlist_id) || list == null) {
            return;
        }
        PlaylistSongDao.replaceSongs(uid, playlist_id, list);
        PlaylistDao.updatePlaylistSongCount(uid, 2, playlist_id, list.size());
        // The cached flag is set under the current uid, not the uid argument. AlbumSaveTask later
        // reads this flag to choose between its delete and create branches.
        UserDataCache.setUserPlaylistCached(UserDataCache.getCurrentUid(), playlist_id, true);
    }

    /**
     * An empty key or null list returns without touching the MV table or the cached flag.
     */
    public static void saveRadioSongs(String key, List<MvItem> list) {
        if (TextUtils.isEmpty(key) || list == null) {
            return;
        }
        // Replaces the stored MV rows for this key, then marks that key as cached.
        MvDao.replaceMvs(key, list);
        UserDataCache.setOnlineFavCached(key, true);
    }

    /**
     * Sends an album's songs to the server as a playlist for album.albumId and shows a loading
     * dialog that AlbumSaveCallback or AlbumSaveTask closes. It returns silently on a null context
     * or album, an empty albumId, a null or empty list, or no cached account. In those cases no
     * dialog is shown and no request is made.
     */
    public static void saveAlbumAsPlaylist(Context context, Album album, List<Song> list) {
        if (context == null || album == null || TextUtils.isEmpty(album.albumId) || list == null || list.size() == 0) {
            return;
        }
        final UserInfo currentAccount = UserDataCache.getCurrentAccount();
        if (currentAccount == null) {
            return;
        }
        String youtubeIds = "";
        if (list.size() == 1) {
            youtubeIds = "" + list.get(0).youtube_id;
        } else {
            for (int i = 0; i < list.size(); i++) {
                Song song = list.get(i);
                if (i == list.size() - 1) {
                    youtubeIds = youtubeIds + song.youtube_id;
                } else {
                    youtubeIds = youtubeIds + song.youtube_id + ",";
                }
            }
        }
        // Written before the request, so the joined id list is stored under "saveList_" + albumId
        // even if the server call then fails.
        PrefsUtil.putString(context, "saveList_" + album.albumId, youtubeIds);
        LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage(ResourceUtil.getString(R.string.text_loading));
        loadingDialog.show();
        // The leading "" + only turns the already joined string into a new string; the id list is
        // passed unchanged.
        ApiClient.saveAlbumPlaylist(currentAccount.uid, "0", ""+youtubeIds, album.albumId, "", "", "0", new AlbumSaveCallback(album, list, loadingDialog, currentAccount, context));
    }

    /**
     * Same request as saveAlbumAsPlaylist, but it writes no saveList_ preference and reports to
     * saveListener. onFailure comes from AlbumSaveWithResultCallback and onSuccess from
     * AlbumSaveWithResultTask. On the early returns the listener is never called, so callers must
     * not wait on it then.
     */
    public static void saveAlbumAsPlaylistWithCallback(Context context, Album album, List<Song> songs, StatsReporter.SaveListener saveListener) {
        if (context == null || album == null || TextUtils.isEmpty(album.albumId) || songs == null || songs.size() == 0) {
            return;
        }

        final UserInfo currentAccount = UserDataCache.getCurrentAccount();
        if (currentAccount == null) {
            return;
        }

        String youtubeIds = "";
        if (songs.size() == 1) {
            youtubeIds = "" + songs.get(0).youtube_id;
        } else {
            for (int i = 0; i < songs.size(); i++) {
                Song song = songs.get(i);
                if (i == songs.size() - 1) {
                    youtubeIds = youtubeIds + song.youtube_id;
                } else {
                    youtubeIds = youtubeIds + song.youtube_id + ",";
                }
            }
        }
        LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage(ResourceUtil.getString(R.string.text_loading));
        loadingDialog.show();
        ApiClient.saveAlbumPlaylist(currentAccount.uid, "0", ""+youtubeIds, album.albumId, "", "", "0", new AlbumSaveWithResultCallback(album, songs, loadingDialog, currentAccount, context, saveListener));
    }

    /**
     * Package-level entry points for the upload callbacks, reaching the private mark methods. Each
     * mark method pulls the data back only if its flag was written.
     */
    static void onPlayHistoryUploaded() {
        markRecentlyPlayedSynced();
    }

    static void onDownloadRecordsUploaded() {
        markMydlSynced();
    }

    static void onCollectPlaylistUploaded() {
        markCollectPlaylistSynced();
    }

    /**
     * Accepts null and skips a dialog that is no longer showing, so the failure and success paths
     * can both call it safely.
     */
    static void dismissDialog(LoadingDialog loadingDialog) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Sets isSuccess_Sync_Mydl for the uid stored in PERSONAL_UID inside All_PERSONAL_DATA, then
     * merges server download records back with pullDownloadRecords(). If the uid is absent or
     * parsing or serialising throws, nothing is written and no pull starts.
     */
    private static synchronized void markMydlSynced() {
        LogUtils.info("[syncInfoMydown]..开始处理记录本地数据sp....");
        String uid = PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", "");
        String all_personal_data = PrefsUtil.getString(App.getAppContext(), "All_PERSONAL_DATA", "");
        boolean success = false;
        try {
            Map<String, UserInfo> userData = UserDataCache.parseAccountMap(all_personal_data);
            if (userData.containsKey(uid)) {
                userData.get(uid).isSuccess_Sync_Mydl = true;
                all_personal_data = JsonUtils.toJson(userData);
                PrefsUtil.putString(App.getAppContext(),"All_PERSONAL_DATA", all_personal_data);
                success = true;
            }
        } catch (Exception e) {
            LogUtils.error("[syncInfoMydown]..发生异常：" + e.toString());
        }
        // Re-read only so the log line shows what is actually stored after the attempt.
        all_personal_data = PrefsUtil.getString(App.getAppContext(), "All_PERSONAL_DATA", "");
        if (success) {
            LogUtils.info("[syncInfoMydown]..记录本地数据sp..成功，All_PERSONAL_DATA：" + all_personal_data);
            pullDownloadRecords();
        } else {
            LogUtils.error("[syncInfoMydown]..记录本地数据sp..失败，All_PERSONAL_DATA：" + all_personal_data);
        }
    }

    /**
     * Same read-modify-write as markMydlSynced for isSuccess_Sync_RecentlyPlayed. On success it
     * merges server play history back with a broadcast.
     */
    private static synchronized void markRecentlyPlayedSynced() {
        LogUtils.info("[setSyncRecentlyPlayed]..开始处理记录本地数据sp....");
        String uid = PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", "");
        String all_personal_data = PrefsUtil.getString(App.getAppContext(), "All_PERSONAL_DATA", "");
        boolean success = false;
        try {
            Map<String, UserInfo> userData = UserDataCache.parseAccountMap(all_personal_data);
            if (userData.containsKey(uid)) {
                userData.get(uid).isSuccess_Sync_RecentlyPlayed = true;
                all_personal_data = JsonUtils.toJson(userData);
                PrefsUtil.putString(App.getAppContext(), "All_PERSONAL_DATA", all_personal_data);
                success = true;
            }
        } catch (Exception e) {
            LogUtils.error("[setSyncRecentlyPlayed]..发生异常：" + e.toString());
        }
        all_personal_data = PrefsUtil.getString(App.getAppContext(), "All_PERSONAL_DATA", "");
        if (success) {
            LogUtils.info("[setSyncRecentlyPlayed]..记录本地数据sp..成功，All_PERSONAL_DATA：" + all_personal_data);
            pullRecentlyPlayed();
        } else {
            LogUtils.error("[setSyncRecentlyPlayed]..记录本地数据sp..失败，All_PERSONAL_DATA：" + all_personal_data);
        }
    }

    /**
     * Collects favourite songs, local playlists and favourite album ids on a scheduled thread,
     * then sends all three in one syncAllFavorites call from the main thread. resultCallback may
     * be null. When given, it gets onFailure(500, message) or onSuccess(200, ""), with the
     * server's own code replaced by these values.
     */
    public static void  uploadAllToServerWithCallback(final ResultCallback resultCallback) {
        ThreadUtils.runScheduled(new Runnable() {
            @Override
            public void run() {
                String str;
                String str2;
                String str3 = "";
                // Each part becomes an empty string when there is nothing to send, which turns its
                // presence flag below into "0".
                if (FavoriteRepository.getFavoriteCount() != 0) {
                    ArrayList arrayList = new ArrayList();
                    for (Song song : FavoriteRepository.getFavoritePlaylist().songs) {
                        SongSyncItem songSyncItem = new SongSyncItem();
                        songSyncItem.youtube_id = song.youtube_id;
                        songSyncItem.song_name = song.song_name;
                        // fav_timestamp is whole seconds. For example, updatedAt at 1700000123456
                        // ms gives "1700000123".
                        songSyncItem.fav_timestamp = "" + (song.updatedAt.getTime() / 1000);
                        arrayList.add(songSyncItem);
                    }
                    str = JsonUtils.listToJson(arrayList);
                } else {
                    str = "";
                }
                if (FavoriteRepository.getLocalPlaylistCount() != 0) {
                    ArrayList arrayList2 = new ArrayList();
                    for (LocalPlaylist localPlaylist : FavoriteRepository.getLocalPlaylists()) {
                        PlaylistSyncItem playlistSyncItem = new PlaylistSyncItem();
                        playlistSyncItem.songs = new ArrayList<>();
                        // Added to the upload list before its songs are read, so a playlist with
                        // no songs is still sent, with an empty song array.
                        playlistSyncItem.name = localPlaylist.name;
                        arrayList2.add(playlistSyncItem);
                        List<LocalPlaylistSong> playlistSongs = FavoriteRepository.getLocalPlaylistSongs(localPlaylist.id_auto_increment);
                        if (playlistSongs.size() > 0) {
                            // Reverses the list getLocalPlaylistSongs returned, in place, so songs
                            // are sent in the opposite order. Entries with an empty youtubeId are
                            // skipped.
                            Collections.reverse(playlistSongs);
                            for (LocalPlaylistSong playlistSong : playlistSongs) {
                                if (!TextUtils.isEmpty(playlistSong.youtubeId)) {
                                    SongSyncItem songSyncItem2 = new SongSyncItem();
                                    songSyncItem2.youtube_id = playlistSong.youtubeId;
                                    songSyncItem2.song_name = playlistSong.title;
                                    // lastModify is divided by 1000 the same way, giving whole
                                    // seconds.
                                    songSyncItem2.fav_timestamp = "" + (playlistSong.lastModify / 1000);
                                    playlistSyncItem.songs.add(songSyncItem2);
                                }
                            }
                        }
                    }
                    str2 = JsonUtils.listToJson(arrayList2);
                } else {
                    str2 = "";
                }
                List<Album> favoriteAlbums = FavoriteRepository.getAlbums();
                if (favoriteAlbums.size() > 0) {
                    if (favoriteAlbums.size() == 1) {
                        // A single album is taken as is. Several are comma-joined like the youtube
                        // ids, e.g. ids 4 and 9 give "4,9".
                        str3 = favoriteAlbums.get(0).albumId;
                    } else {
                        for (int i3 = 0; i3 < favoriteAlbums.size(); i3++) {
                            String albumId = favoriteAlbums.get(i3).albumId;
                            if (i3 == favoriteAlbums.size() - 1) {
                                str3 = str3 + albumId;
                            } else {
                                str3 = str3 + albumId + ",";
                            }
                        }
                    }
                }
                final String str5 = str;
                final String str6 = str2;
                final String str7 = str3;
                // Presence flags for the three payloads: "1" when that string is non-empty, else
                // "0". For example, favourites only gives "1", "0", "0".
                final String str8 = TextUtils.isEmpty(str) ? "0" : "1";
                final String str9 = TextUtils.isEmpty(str2) ? "0" : "1";
                final String str10 = TextUtils.isEmpty(str3) ? "0" : "1";
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The uid comes from the PERSONAL_UID preference, which may be empty. This
                        // method does not check for a cached account.
                        ApiClient.syncAllFavorites(PrefsUtil.getString(App.getAppContext(),"PERSONAL_UID", ""), str8, str9, str10, "0", "0", str5, str6, str7, new ResultCallback() {
                            @Override
                            public void onFailure(int code, String message) {
                                LogUtils.error("同步..本地歌单(收藏整体同步)到服务器..失败!");
                                if (resultCallback != null) {
                                    resultCallback.onFailure(500, message);
                                }
                            }

                            @Override
                            public void onSuccess(int code, String body) {
                                LogUtils.info("同步..本地歌单(收藏整体同步)到服务器..成功!");
                                // Sets isSuccess_Sync_CollectPlaylist and, if that is stored,
                                // pulls favourites and playlists back. resultCallback is told only
                                // after that call returns.
                                CloudSync.onCollectPlaylistUploaded();
                                if (resultCallback != null) {
                                    resultCallback.onSuccess(200, "");
                                }
                            }
                        });
                    }
                });
            }

        });
    }

    /**
     * Same upload as uploadAllToServerWithCallback with no caller callback. The outcome only
     * reaches the log and, on success, onCollectPlaylistUploaded.
     */
    public static void uploadAllToServer() {
        ThreadUtils.runScheduled(new Runnable() {
            @Override
            public void run() {
                String str;
                String str2;
                String str3 = "";
                if (FavoriteRepository.getFavoriteCount() != 0) {
                    ArrayList arrayList = new ArrayList();
                    for (Song song : FavoriteRepository.getFavoritePlaylist().songs) {
                        SongSyncItem songSyncItem = new SongSyncItem();
                        songSyncItem.youtube_id = song.youtube_id;
                        songSyncItem.song_name = song.song_name;
                        songSyncItem.fav_timestamp = "" + (song.updatedAt.getTime() / 1000);
                        arrayList.add(songSyncItem);
                    }
                    str = JsonUtils.listToJson(arrayList);
                } else {
                    str = "";
                }
                if (FavoriteRepository.getLocalPlaylistCount() != 0) {
                    ArrayList arrayList2 = new ArrayList();
                    for (LocalPlaylist localPlaylist : FavoriteRepository.getLocalPlaylists()) {
                        PlaylistSyncItem playlistSyncItem = new PlaylistSyncItem();
                        playlistSyncItem.songs = new ArrayList<>();
                        playlistSyncItem.name = localPlaylist.name;
                        arrayList2.add(playlistSyncItem);
                        List<LocalPlaylistSong> playlistSongs = FavoriteRepository.getLocalPlaylistSongs(localPlaylist.id_auto_increment);
                        if (playlistSongs.size() > 0) {
                            Collections.reverse(playlistSongs);
                            for (LocalPlaylistSong playlistSong : playlistSongs) {
                                if (!TextUtils.isEmpty(playlistSong.youtubeId)) {
                                    SongSyncItem songSyncItem2 = new SongSyncItem();
                                    songSyncItem2.youtube_id = playlistSong.youtubeId;
                                    songSyncItem2.song_name = playlistSong.title;
                                    songSyncItem2.fav_timestamp = "" + (playlistSong.lastModify / 1000);
                                    playlistSyncItem.songs.add(songSyncItem2);
                                }
                            }
                        }
                    }
                    str2 = JsonUtils.listToJson(arrayList2);
                } else {
                    str2 = "";
                }
                List<Album> favoriteAlbums = FavoriteRepository.getAlbums();
                if (favoriteAlbums.size() > 0) {
                    if (favoriteAlbums.size() == 1) {
                        str3 = favoriteAlbums.get(0).albumId;
                    } else {
                        for (int i3 = 0; i3 < favoriteAlbums.size(); i3++) {
                            String albumId = favoriteAlbums.get(i3).albumId;
                            if (i3 == favoriteAlbums.size() - 1) {
                                str3 = str3 + albumId;
                            } else {
                                str3 = str3 + albumId + ",";
                            }
                        }
                    }
                }

                final String str5 = str;
                final String str6 = str2;
                final String str7 = str3;
                final String str8 = TextUtils.isEmpty(str) ? "0" : "1";
                final String str9 = TextUtils.isEmpty(str2) ? "0" : "1";
                final String str10 = TextUtils.isEmpty(str3) ? "0" : "1";
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // As above, the uid is read from PERSONAL_UID at request time on the main
                        // thread.
                        ApiClient.syncAllFavorites(PrefsUtil.getString(App.getAppContext(),"PERSONAL_UID", ""), str8, str9, str10, "0", "0", str5, str6, str7, new ResultCallback() {
                            @Override
                            public void onFailure(int code, String message) {
                                LogUtils.error("同步..本地歌单(收藏整体同步)到服务器..失败!");
                            }

                            @Override
                            public void onSuccess(int code, String body) {
                                LogUtils.info("同步..本地歌单(收藏整体同步)到服务器..成功!");
                                CloudSync.onCollectPlaylistUploaded();
                            }
                        });
                    }
                });
            }

        });
    }

    /**
     * Each call passes its collection work to ThreadUtils.runScheduled and returns without waiting
     * for the server. Each upload chains its own pull-back on success, independently of the
     * others.
     */
    public static void uploadAllLocal() {
        CloudSync.uploadPlayHistory();
        CloudSync.uploadDownloadedSongs();
        CloudSync.uploadAllToServer();
    }

    /**
     * Same three uploads as uploadAllLocal.
     */
    private static void uploadAll() {
        uploadPlayHistory();
        uploadDownloadedSongs();
        uploadAllToServer();
    }

    /**
     * Starts the four merging pulls (insert, not replace), each with its broadcast on. They report
     * separately, each through its own SaveToDb flag and broadcast.
     */
    private static void pullAll() {
        pullRecentlyPlayed();
        pullDownloadRecords();
        pullFavorites();
        pullPlaylists();
    }

    /**
     * Needs a cached account, checked before any work is scheduled. The request itself uses the
     * PERSONAL_UID preference, not that account's uid.
     */
    public static void uploadPlayHistory() {
        if (UserDataCache.getCurrentAccount() == null) {
            LogUtils.error("同步..播放历史到服务器..失败! 未找到用户账户信息");
            return;
        }
        ThreadUtils.runScheduled(new Runnable() {
            public void run() {
                List<Song> playHistory = FavoriteRepository.getPlayHistory();
                ArrayList arrayList = new ArrayList();
                // Sends youtube id, song name and artist per history entry. An empty history still
                // sends an empty list, and a success then sets the Sync flag.
                for (Song song : playHistory) {
                    PlayHistorySyncItem playHistorySyncItem = new PlayHistorySyncItem();
                    playHistorySyncItem.yid = song.youtube_id;
                    playHistorySyncItem.song_name = song.song_name;
                    playHistorySyncItem.artist_name = song.artist_name;
                    arrayList.add(playHistorySyncItem);
                }
                final List list = arrayList;
                ThreadUtils.runOnMainThread(new Runnable() {
                    public void run() {
                        ApiClient.syncPlayHistory(PrefsUtil.getString(App.getAppContext(),"PERSONAL_UID", ""), list, new ResultCallback() {
                            @Override
                            public void onFailure(int code, String message) {
                                LogUtils.error("同步..播放历史到服务器..失败! " + message);
                            }

                            @Override
                            public void onSuccess(int code, String body) {
                                LogUtils.info("同步..播放历史到服务器..成功!");
                                CloudSync.onPlayHistoryUploaded();
                            }
                        });
                    }
                });
            }
        });
    }



    /**
     * Unlike uploadPlayHistory, this method does not check for a cached account first. Each local
     * song's address becomes a File, and ViewStyler supplies title, video type, id, date and time
     * (joined by one space), and size.
     */
    public static void uploadDownloadedSongs() {
        ThreadUtils.runScheduled(new Runnable() {
            public void run() {
                List<LocalSong> allSongsFromDatabase = LocalSongDao.getAllSongs();
                ArrayList arrayList = new ArrayList();
                for (LocalSong localSong : allSongsFromDatabase) {
                    DownloadUploadItem downloadUploadItem = new DownloadUploadItem();
                    File file = new File(localSong.getAddress());
                    downloadUploadItem.title = ViewStyler.getTitle(localSong, file);
                    downloadUploadItem.video_type = ViewStyler.getVideoType(file);
                    downloadUploadItem.ytbid = ViewStyler.getYtbId(localSong);
                    downloadUploadItem.date = ViewStyler.getFileDate(file) + " " + ViewStyler.getFileTime(file);
                    downloadUploadItem.size = ViewStyler.getFileSize(file);
                    arrayList.add(downloadUploadItem);
                }
                final List list = arrayList;
                ThreadUtils.runOnMainThread(new Runnable() {
                    public void run() {
                        ApiClient.syncDownloadRecords(PrefsUtil.getString(App.getAppContext(),"PERSONAL_UID", ""), list, new ResultCallback() {
                            @Override
                            public void onFailure(int code, String message) {
                                LogUtils.error("同步..本地已下载音乐到服务器..失败!");
                            }

                            @Override
                            public void onSuccess(int code, String body) {
                                LogUtils.info("同步..本地已下载音乐到服务器..成功!");
                                // On success the Mydl Sync flag is set and download records are
                                // merged back from the server.
                                CloudSync.onDownloadRecordsUploaded();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Merging pull with the SaveToDb_RecentlyPlayed broadcast enabled.
     */
    public static void pullRecentlyPlayed() {
        pullRecentlyPlayed(true);
    }

    /**
     * Merges server play history into the local table with insertAll, whereas
     * pullRecentlyPlayedFromServer replaces this user's rows. sendBroadcast controls whether the
     * "SaveToDb_RecentlyPlayed" broadcast is sent.
     */
    public static void pullRecentlyPlayed(final boolean sendBroadcast) {
        final UserInfo currentAccount = UserDataCache.getCurrentAccount();
        if (currentAccount == null) {
            LogUtils.error("拉取..播放历史..失败! 未找到用户账户信息");
        } else {
            ApiClient.fetchRecentlyPlayed(currentAccount.uid, new ResultCallback() {
                @Override
                public void onFailure(int code, String message) {
                    LogUtils.error("拉取服务器数据...播放历史...失败! " + message);
                }

                @Override
                public void onSuccess(int code, String body) {
                    RecentlyPlayedResponse recentlyPlayedResponse = JsonUtils.fromJson(body, RecentlyPlayedResponse.class);
                    // A body that does not parse, or has no recently_played_info, is only logged.
                    // No rows are written and no flag is set.
                    if (recentlyPlayedResponse != null && recentlyPlayedResponse.recently_played_info != null) {
                        final RecentlyPlayedResponse recentlyPlayedResponse2 = recentlyPlayedResponse;
                        ThreadUtils.runScheduled(new Runnable() {
                            public void run() {
                                List<RecentSongInfo> recently_played_info = recentlyPlayedResponse2.recently_played_info;
                                Iterator<RecentSongInfo> iterator = recently_played_info.iterator();
                                while (iterator.hasNext()) {
                                    // Every row is stamped with the uid captured when the pull
                                    // started, so rows stay with that account even if the current
                                    // account changes meanwhile.
                                    iterator.next().uid = currentAccount.uid;
                                }
                                PlayHistoryDao.insertAll(recently_played_info);
                                CloudSync.onRecentlyPlayedPulled(sendBroadcast);
                            }
                        });
                        return;
                    }
                    LogUtils.error("拉取服务器数据...播放历史...失败! data is null");
                }
            });
        }
    }

    /**
     * Merging pull with the SaveToDb_Mydl broadcast enabled.
     */
    public static void pullDownloadRecords() {
        pullDownloadRecords(true);
    }

    /**
     * Hook the download-record pulls call once rows are stored. It sets isSuccess_SaveToDb_Mydl
     * and may broadcast SaveToDb_Mydl.
     */
    static void onMydlPulled(boolean sendBroadcast) {
        markMydlSaved(sendBroadcast);
    }

    /**
     * Deletes the given rows with deleteSongs, then sets the type 2 playlist's count to the number
     * of distinct songs still stored. The count therefore reflects the table, not list.size(). An
     * empty uid or playlistId, or a null list, changes nothing.
     */
    public static void deletePlaylistSongs(String uid, String playlistId, List<PlaylistSong> list) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(playlistId) || list == null) {
            return;
        }
        PlaylistSongDao.deleteSongs(list);
        PlaylistDao.updatePlaylistSongCount(uid, 2, playlistId, UserDataCache.getDistinctSongs(uid, playlistId).size());
    }

    /**
     * Same as deletePlaylistSongs, except rows are removed through
     * PlaylistSongDao.deleteSongsByIds. The count is again recomputed from the distinct songs that
     * remain.
     */
    public static void removePlaylistSongs(String uid, String playlistId, List<PlaylistSong> list) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(playlistId) || list == null) {
            return;
        }
        PlaylistSongDao.deleteSongsByIds(list);
        PlaylistDao.updatePlaylistSongCount(uid, 2, playlistId, UserDataCache.getDistinctSongs(uid, playlistId).size());
    }

    /**
     * Replaces, rather than merges, both playlist kinds for this user: fav_playlist_info as type 1
     * and own_create_playlist_info as type 2. A null list leaves that type's stored rows alone.
     * markCollectOnlineFavSaved runs whenever data is present, even if both lists are null.
     */
    public static void pullPlaylistsAndCreated(final boolean sendBroadcast) {
        final UserInfo currentAccount = UserDataCache.getCurrentAccount();
        if (currentAccount == null) {
            return;
        }

        ApiClient.fetchUserPlaylists(currentAccount.uid, new ResultCallback() {
            @Override
            public void onFailure(int code, String message) {
                LogUtils.error("拉取服务器数据...收藏 在线和自建 歌单...失败!" + message);
            }

            @Override
            public void onSuccess(int code, String body) {
                PlaylistListResponse playlistListResponse = JsonUtils.fromJson(body, PlaylistListResponse.class);
                if (playlistListResponse != null && playlistListResponse.data != null) {
                    final PlaylistListResponse playlistListResponse2 = playlistListResponse;
                    ThreadUtils.runScheduled(new Runnable() {
                        public void run() {
                            List<UserPlaylist> list = playlistListResponse2.data.fav_playlist_info;
                            if (list != null) {
                                for (UserPlaylist userPlaylist : list) {
                                    // uid and type are overwritten on every entry, whatever the
                                    // server sent, so replacePlaylists stores them under the right
                                    // user and kind.
                                    userPlaylist.uid = currentAccount.uid;
                                    userPlaylist.playlistType = 1;
                                }
                                PlaylistDao.replacePlaylists(currentAccount.uid, 1, list);
                            }
                            List<UserPlaylist> list2 = playlistListResponse2.data.own_create_playlist_info;
                            if (list2 != null) {
                                for (UserPlaylist userPlaylist2 : list2) {
                                    userPlaylist2.uid = currentAccount.uid;
                                    userPlaylist2.playlistType = 2;
                                }
                                PlaylistDao.replacePlaylists(currentAccount.uid, 2, list2);
                            }
                            CloudSync.markCollectOnlineFavSaved(sendBroadcast);
                        }
                    });

                    return;
                }
                LogUtils.error("拉取服务器数据...收藏 在线和自建 歌单...失败! data is null");
            }
        });
    }

    /**
     * As pullPlaylistsAndCreated, plus resultCallback: onFailure(500, "") on a failed request, and
     * onSuccess(200, "") on the main thread after the writes and the flag update. No account, or a
     * body without data, never calls resultCallback.
     */
    public static void pullPlaylistsAndCreatedWithCallback(final boolean sendBroadcast, final ResultCallback resultCallback) {
        final UserInfo currentAccount = UserDataCache.getCurrentAccount();
        if (currentAccount == null) {
            return;
        }

        ApiClient.fetchUserPlaylists(currentAccount.uid, new ResultCallback() {
            @Override
            public void onFailure(int code, String message) {
                LogUtils.error("拉取服务器数据...收藏 在线和自建 歌单...失败!" + message);
                if (resultCallback != null) {
                    resultCallback.onFailure(500, "");
                }
            }

            @Override
            public void onSuccess(int code, String body) {
                PlaylistListResponse playlistListResponse = JsonUtils.fromJson(body, PlaylistListResponse.class);
                if (playlistListResponse != null && playlistListResponse.data != null) {
                    final PlaylistListResponse playlistListResponse2 = playlistListResponse;
                    ThreadUtils.runScheduled(new Runnable() {
                        public void run() {
                            List<UserPlaylist> list = playlistListResponse2.data.fav_playlist_info;
                            if (list != null) {
                                for (UserPlaylist userPlaylist : list) {
                                    userPlaylist.uid = currentAccount.uid;
                                    userPlaylist.playlistType = 1;
                                }
                                PlaylistDao.replacePlaylists(currentAccount.uid, 1, list);
                            }
                            List<UserPlaylist> list2 = playlistListResponse2.data.own_create_playlist_info;
                            if (list2 != null) {
                                for (UserPlaylist userPlaylist2 : list2) {
                                    userPlaylist2.uid = currentAccount.uid;
                                    userPlaylist2.playlistType = 2;
                                }
                                PlaylistDao.replacePlaylists(currentAccount.uid, 2, list2);
                            }
                            CloudSync.markCollectOnlineFavSaved(sendBroadcast);
                            // Success is posted only after both replacements and the flag write,
                            // so the caller can read the stored playlists right away.
                            ThreadUtils.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (resultCallback != null) {
                                        resultCallback.onSuccess(200, "");
                                    }
                                }
                            });
                        }
                    });

                    return;
                }
                LogUtils.error("拉取服务器数据...收藏 在线和自建 歌单...失败! data is null");
            }
        });
    }

    /**
     * Hook the play-history pulls call once rows are stored. It sets
     * isSuccess_SaveToDb_RecentlyPlayed and may broadcast.
     */
    static void onRecentlyPlayedPulled(boolean sendBroadcast) {
        markRecentlyPlayedSaved(sendBroadcast);
    }

    /**
     * Fetches the playlist identified by the account's fav_plid and replaces this user's stored
     * favourites with its songs_info. pullFavorites does the same with insertAll. A body without
     * data or songs_info is only logged.
     */
    public static void pullFavoritesFromServer(final boolean sendBroadcast) {
        final UserInfo currentAccount = UserDataCache.getCurrentAccount();
        if (currentAccount == null) {
            return;
        }
        ApiClient.fetchPlaylistDetail(currentAccount.fav_plid, new ResultCallback() {
            @Override
            public void onFailure(int code, String message) {
                LogUtils.error("拉取服务器数据...Favorites收藏歌单...失败!" + message);
            }

            @Override
            public void onSuccess(int code, String body) {
                CloudPlaylistResponse cloudPlaylistResponse = JsonUtils.fromJson(body, CloudPlaylistResponse.class);
                if (cloudPlaylistResponse != null && cloudPlaylistResponse.data != null && cloudPlaylistResponse.data.songs_info != null) {
                    final CloudPlaylistResponse cloudPlaylistResponse2 = cloudPlaylistResponse;
                    ThreadUtils.runScheduled(new Runnable() {
                        public void run() {
                            List<FavoriteSong> songs_info = cloudPlaylistResponse2.data.songs_info;
                            // The whole response body is parsed as ExpandDataBean and serialised
                            // once. Every favourite row gets that same string as expandStr.
                            String json = JsonUtils.beanToJson((ExpandDataBean) JsonUtils.fromJson(body, ExpandDataBean.class));
                            for (FavoriteSong favoriteSong : songs_info) {
                                favoriteSong.uid = currentAccount.uid;
                                favoriteSong.expandStr = json;
                            }
                            FavoriteSongDao.replaceForUser(currentAccount.uid, songs_info);
                            CloudSync.markCollectFavorateSaved(sendBroadcast);
                        }
                    });
                    return;
                }
                LogUtils.error("拉取服务器数据...Favorites收藏歌单...失败! data is null");
            }
        });
    }

    /**
     * Merging favourites pull with the SaveToDb_CollectFavorate broadcast enabled.
     */
    public static void pullFavorites() {
        pullFavorites(true);
    }

    /**
     * Merging counterpart of pullFavoritesFromServer: nothing is cleared before insertAll. The
     * same uid stamping, expandStr and flag update apply.
     */
    public static void pullFavorites(final boolean sendBroadcast) {
        final UserInfo currentAccount = UserDataCache.getCurrentAccount();
        if (currentAccount == null) {
            return;
        }
        ApiClient.fetchPlaylistDetail(currentAccount.fav_plid, new ResultCallback() {
            @Override
            public void onFailure(int code, String message) {
                LogUtils.error("拉取服务器数据...Favorites收藏歌单...失败!" + message);
            }

            @Override
            public void onSuccess(int code, String body) {
                CloudPlaylistResponse cloudPlaylistResponse = JsonUtils.fromJson(body, CloudPlaylistResponse.class);
                if (cloudPlaylistResponse != null && cloudPlaylistResponse.data != null && cloudPlaylistResponse.data.songs_info != null) {
                    final CloudPlaylistResponse cloudPlaylistResponse2 = cloudPlaylistResponse;
                    ThreadUtils.runScheduled(new Runnable() {
                        public void run() {
                            List<FavoriteSong> songs_info = cloudPlaylistResponse2.data.songs_info;
                            String json = JsonUtils.beanToJson((ExpandDataBean) JsonUtils.fromJson(body, ExpandDataBean.class));
                            for (FavoriteSong favoriteSong : songs_info) {
                                favoriteSong.uid = currentAccount.uid;
                                favoriteSong.expandStr = json;
                            }
                            FavoriteSongDao.insertAll(songs_info);
                            CloudSync.markCollectFavorateSaved(sendBroadcast);
                        }
                    });
                    return;
                }
                LogUtils.error("拉取服务器数据...Favorites收藏歌单...失败! data is null");
            }
        });
    }

    public static void pullPlaylists() {
        pullPlaylists(true);
    }

    /**
     * Sends LoginChecker's radio list ids as one comma-joined string and records the result in
     * isSuccess_Sync_Radiolist. A null or empty list sends nothing and leaves the flag alone.
     * Unlike the other uploads, the request is made from the scheduled thread.
     */
    public static void uploadRadioList() {
        ThreadUtils.runScheduled(new Runnable() {
            public void run() {

                    ArrayList<RadioFavorite> radioList = LoginChecker.getRadioList();
                    if (radioList != null && radioList.size() > 0) {
                        String radioIds = "";
                        for (int i = 0; i < radioList.size(); i++) {
                            if (i == radioList.size() - 1) {
                                radioIds = radioIds + radioList.get(i).id;
                            } else {
                                radioIds = radioIds + radioList.get(i).id + ",";
                            }
                        }
                        ApiClient.syncRadioList(UserDataCache.getCurrentUid(), radioIds, new ResultCallback() {
                            @Override
                            public void onFailure(int code, String message) {
                                UserInfo currentAccount = UserDataCache.getCurrentAccount();
                                if (currentAccount == null) {
                                    return;
                                }
                                // Cleared only on the UserInfo that getCurrentAccount returns.
                                // All_PERSONAL_DATA is not rewritten on failure.
                                currentAccount.isSuccess_Sync_Radiolist = false;
                            }

                            @Override
                            public void onSuccess(int code, String body) {
                                // Holds the same CloudSync.class lock as the static synchronized
                                // mark methods, so their read-modify-write of All_PERSONAL_DATA
                                // cannot interleave with this one.
                                synchronized (CloudSync.class) {
                                String uid = PrefsUtil.getString(App.getAppContext(),"PERSONAL_UID", "");
                                String all_personal_data = PrefsUtil.getString(App.getAppContext(),"All_PERSONAL_DATA", "");
                                try {
                                    Map<String, UserInfo> userData = UserDataCache.parseAccountMap(all_personal_data);
                                    if (userData.containsKey(uid)) {
                                        userData.get(uid).isSuccess_Sync_Radiolist = true;
                                        all_personal_data = JsonUtils.toJson(userData);
                                        PrefsUtil.putString(App.getAppContext(),"All_PERSONAL_DATA", all_personal_data);
                                    } else {
                                        // The uid is not in the stored map, so nothing is written.
                                        // The same log prefix as the exception case is used.
                                        LogUtils.error("[syncInfoMydown]..发生异常：");
                                    }
                                } catch (Exception e) {
                                    LogUtils.error("[syncInfoMydown]..发生异常：" + e.toString());
                                }
                                }
                            }
                        });
                    }

            }
        });
    }

    /**
     * Merging counterpart of pullPlaylistsAndCreated. Both lists go through insertPlaylists after
     * uid and types 1 and 2 are set, and nothing is removed first.
     */
    public static void pullPlaylists(final boolean sendBroadcast) {
        final UserInfo currentAccount = UserDataCache.getCurrentAccount();
        if (currentAccount == null) {
            return;
        }
        ApiClient.fetchUserPlaylists(currentAccount.uid, new ResultCallback() {
            @Override
            public void onFailure(int code, String message) {
                LogUtils.error("拉取服务器数据...收藏 在线和自建 歌单...失败!" + message);
            }

            @Override
            public void onSuccess(int code, String body) {
                PlaylistListResponse playlistListResponse = JsonUtils.fromJson(body, PlaylistListResponse.class);
                if (playlistListResponse != null && playlistListResponse.data != null) {
                    final PlaylistListResponse playlistListResponse2 = playlistListResponse;
                    ThreadUtils.runScheduled(new Runnable() {
                        public void run() {
                            List<UserPlaylist> list = playlistListResponse2.data.fav_playlist_info;
                            if (list != null) {
                                for (UserPlaylist userPlaylist : list) {
                                    userPlaylist.uid = currentAccount.uid;
                                    userPlaylist.playlistType = 1;
                                }
                                PlaylistDao.insertPlaylists(list);
                            }
                            List<UserPlaylist> list2 = playlistListResponse2.data.own_create_playlist_info;
                            if (list2 != null) {
                                for (UserPlaylist userPlaylist2 : list2) {
                                    userPlaylist2.uid = currentAccount.uid;
                                    userPlaylist2.playlistType = 2;
                                }
                                PlaylistDao.insertPlaylists(list2);
                            }
                            CloudSync.markCollectOnlineFavSaved(sendBroadcast);
                        }
                    });
                    return;
                }
                LogUtils.error("拉取服务器数据...收藏 在线和自建 歌单...失败! data is null");
            }
        });
    }

    /**
     * Refreshes a newly created playlist from the server. If the detail response carries
     * songs_info, its size becomes songs_cnts, and the same UserPlaylist object is inserted again
     * on a scheduled thread. Then "CollectCreatePlaylist" is broadcast. A failed request, or a
     * response without data or songs_info, leaves the local row as the album save task wrote it.
     */
    static void checkCreatePlaylistData(UserPlaylist userPlaylist) {
        final UserPlaylist userPlaylist2 = userPlaylist;
        ApiClient.fetchPlaylistDetail(userPlaylist.playlist_id, new ResultCallback() {
            @Override
            public void onFailure(int code, String message) {
                LogUtils.error("checkCreatePlData..error:"+message);
            }

            @Override
            public void onSuccess(int code, String body) {
                ApiResponse2 apiResponse2 = JsonUtils.fromJson(body, ApiResponse2.class);
                PlaylistDetailData data = apiResponse2 != null ? apiResponse2.data : null;
                if (data != null) {
                    List<SongInfo> songs_info = data.songs_info;
                    if (songs_info != null) {
                        // Set on the callback thread before scheduling. An empty songs_info gives
                        // 0 and still re-inserts and broadcasts.
                        userPlaylist2.songs_cnts = songs_info.size();
                        ThreadUtils.runScheduled(new Runnable() {
                            public void run() {
                                PlaylistDao.insertPlaylist(userPlaylist2);
                                LocalBroadcastHelper.sendLocalBroadcast("CollectCreatePlaylist");
                                LogUtils.info("checkCreatePlData..success");
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Replaces this user's download records with the server's dl_list, where pullDownloadRecords
     * merges with insertAll. Both stamp the captured uid on every row before writing and then set
     * isSuccess_SaveToDb_Mydl.
     */
    public static void pullDownloadRecordsFromServer(final boolean sendBroadcast) {
        final UserInfo currentAccount = UserDataCache.getCurrentAccount();
        if (currentAccount == null) {
            LogUtils.error("拉取..下载文件记录..失败! 未找到用户账户信息");
        } else {
            ApiClient.fetchDownloadRecords(currentAccount.uid, new ResultCallback() {
                @Override
                public void onFailure(int code, String message) {
                    LogUtils.error("拉取服务器数据...下载文件记录...失败!" + message);
                }

                @Override
                public void onSuccess(int code, String body) {
                    DownloadListResponse downloadListResponse = JsonUtils.fromJson(body, DownloadListResponse.class);
                    if (downloadListResponse != null && downloadListResponse.data != null && downloadListResponse.data.dl_list != null) {
                        final DownloadListResponse downloadListResponse2 = downloadListResponse;
                        ThreadUtils.runScheduled(new Runnable() {
                            public void run() {
                                List<DownloadedVideo> dl_list = downloadListResponse2.data.dl_list;
                                Iterator<DownloadedVideo> iterator = dl_list.iterator();
                                while (iterator.hasNext()) {
                                    iterator.next().uid = currentAccount.uid;
                                }
                                // Rows for this uid are replaced as a set. An empty dl_list is
                                // still passed to replaceForUser.
                                DownloadRecordDao.replaceForUser(currentAccount.uid, dl_list);
                                CloudSync.onMydlPulled(sendBroadcast);
                            }
                        });
                        return;
                    }
                    LogUtils.error("拉取服务器数据...下载文件记录...失败! data is null");
                }
            });
        }
    }

    /**
     * Replacing counterpart of pullRecentlyPlayed(boolean). No account, a failed request, or a
     * missing recently_played_info leaves the table as it is.
     */
    public static void pullRecentlyPlayedFromServer(final boolean sendBroadcast) {
        final UserInfo currentAccount = UserDataCache.getCurrentAccount();
        if (currentAccount == null) {
            LogUtils.error("拉取..播放历史..失败! 未找到用户账户信息");
        } else {
            ApiClient.fetchRecentlyPlayed(currentAccount.uid, new ResultCallback() {
                @Override
                public void onFailure(int code, String message) {
                    LogUtils.error("拉取服务器数据...播放历史...失败! " + message);
                }

                @Override
                public void onSuccess(int code, String body) {
                    RecentlyPlayedResponse recentlyPlayedResponse = JsonUtils.fromJson(body, RecentlyPlayedResponse.class);
                    if (recentlyPlayedResponse != null && recentlyPlayedResponse.recently_played_info != null) {
                        final RecentlyPlayedResponse recentlyPlayedResponse2 = recentlyPlayedResponse;
                        ThreadUtils.runScheduled(new Runnable() {
                            public void run() {
                                List<RecentSongInfo> recently_played_info = recentlyPlayedResponse2.recently_played_info;
                                Iterator<RecentSongInfo> iterator = recently_played_info.iterator();
                                while (iterator.hasNext()) {
                                    iterator.next().uid = currentAccount.uid;
                                }
                                PlayHistoryDao.replaceForUser(currentAccount.uid, recently_played_info);
                                CloudSync.onRecentlyPlayedPulled(sendBroadcast);
                            }
                        });
                        return;
                    }
                    LogUtils.error("拉取服务器数据...播放历史...失败! data is null");
                }
            });
        }
    }

    /**
     * Sets isSuccess_SaveToDb_RecentlyPlayed for the current account inside All_PERSONAL_DATA. If
     * the stored map cannot be parsed, or has no entry for that uid, the fallback below runs. The
     * success log and optional broadcast follow in every case once an account exists.
     */
    private static synchronized void markRecentlyPlayedSaved(final boolean sendBroadcast) {
        LogUtils.info("[setDbSpRecentlyPlayed]..数据库添加完毕..开始处理记录本地数据sp....");
        UserInfo currentAccount = UserDataCache.getCurrentAccount();
        if (currentAccount == null) {
            LogUtils.error("[setDbSpRecentlyPlayed]..数据库..发生错误， 用户未登录。");
            return;
        }
        String all_personal_data = PrefsUtil.getString(App.getAppContext(), "All_PERSONAL_DATA", "");
        try {
            Map<String, UserInfo> userData = UserDataCache.parseAccountMap(all_personal_data);
            // There is no containsKey check. A missing uid makes get return null, and the
            // assignment throws into the catch branch.
            userData.get(currentAccount.uid).isSuccess_SaveToDb_RecentlyPlayed = true;
            all_personal_data = JsonUtils.toJson(userData);
            PrefsUtil.putString(App.getAppContext(),"All_PERSONAL_DATA", all_personal_data);
        } catch (Exception e2) {
            // The fallback rewrites the preference as a map holding only the current account, as
            // it is in memory. Entries for any other uid are no longer stored.
            try {
                HashMap<String, UserInfo> usersData = new HashMap<>();
                usersData.put(currentAccount.uid, currentAccount);
                String jsonContent = JsonUtils.toJson(usersData);
                PrefsUtil.putString(App.getAppContext(),"All_PERSONAL_DATA", jsonContent);
            } catch (Exception e) {
                LogUtils.error("[setDbSpRecentlyPlayed]..数据库..发生异常：" + e2.toString());
            }
        }
        LogUtils.info("[setDbSpRecentlyPlayed]..数据库..记录本地数据sp..成功，All_PERSONAL_DATA：" + PrefsUtil.getString(App.getAppContext(), "All_PERSONAL_DATA", ""));
        if (sendBroadcast) {
            LocalBroadcastHelper.sendLocalBroadcast("SaveToDb_RecentlyPlayed");
        }
    }

    /**
     * Same pattern as markRecentlyPlayedSaved for isSuccess_SaveToDb_FavoritSC, broadcasting
     * "SaveToDb_CollectFavorate". This one is public. FavPlaylistSaveTask sends that broadcast
     * directly without setting the flag.
     */
    public static synchronized void markCollectFavorateSaved(final boolean sendBroadcast) {
        LogUtils.info("[setDbSpCollectFavorate]..数据库添加完毕..开始处理记录本地数据sp....");
        UserInfo currentAccount = UserDataCache.getCurrentAccount();
        if (currentAccount == null) {
            LogUtils.error("[setDbSpCollectFavorate]..数据库..发生错误， 用户未登录。");
            return;
        }
        String all_personal_data = PrefsUtil.getString(App.getAppContext(), "All_PERSONAL_DATA", "");
        try {
            Map<String, UserInfo> userData = UserDataCache.parseAccountMap(all_personal_data);
            userData.get(currentAccount.uid).isSuccess_SaveToDb_FavoritSC = true;
            all_personal_data = JsonUtils.toJson(userData);
            PrefsUtil.putString(App.getAppContext(),"All_PERSONAL_DATA", all_personal_data);
        } catch (Exception e2) {
            try {
                HashMap<String, UserInfo> usersData2 = new HashMap<>();
                usersData2.put(currentAccount.uid, currentAccount);
                String jsonString = JsonUtils.toJson(usersData2);
                PrefsUtil.putString(App.getAppContext(), "All_PERSONAL_DATA", jsonString);
            } catch (Exception e) {
                LogUtils.error("[setDbSpCollectFavorate]..数据库..发生异常：" + e2.toString());
            }
        }
        LogUtils.info("[setDbSpCollectFavorate]..数据库..记录本地数据sp..成功，All_PERSONAL_DATA：" + PrefsUtil.getString(App.getAppContext(),"All_PERSONAL_DATA", ""));
        if (sendBroadcast) {
            LocalBroadcastHelper.sendLocalBroadcast("SaveToDb_CollectFavorate");
        }
    }
    /**
     * Same pattern for isSuccess_SaveToDb_CreateAndOnlineFavorit, run after either playlist pull.
     * It broadcasts "SaveToDb_CollectOnlineFavAndCreate" when asked.
     */
    private static synchronized void markCollectOnlineFavSaved(final boolean sendBroadcast) {
        LogUtils.info("[setDbSpCollectOnlineFavAndCreate]..数据库添加完毕..开始处理记录本地数据sp....");
        UserInfo currentAccount = UserDataCache.getCurrentAccount();
        if (currentAccount == null) {
            LogUtils.error("[setDbSpCollectOnlineFavAndCreate]..数据库..发生错误， 用户未登录。");
            return;
        }
        String all_personal_data2 = PrefsUtil.getString(App.getAppContext(),"All_PERSONAL_DATA", "");
        try {
            Map<String, UserInfo> userData = UserDataCache.parseAccountMap(all_personal_data2);
            // A uid missing from the map throws here, and the catch rewrites the preference with
            // only the current account.
            userData.get(currentAccount.uid).isSuccess_SaveToDb_CreateAndOnlineFavorit = true;
            all_personal_data2 = JsonUtils.toJson(userData);
            PrefsUtil.putString(App.getAppContext(),"All_PERSONAL_DATA", all_personal_data2);
        } catch (Exception e) {
            try {
                HashMap<String, UserInfo> usersData = new HashMap<>();
                usersData.put(currentAccount.uid, currentAccount);
                String jsonString = JsonUtils.toJson(usersData);
                PrefsUtil.putString(App.getAppContext(), "All_PERSONAL_DATA", jsonString);
            } catch (Exception e2) {
                LogUtils.error("[setDbSpCollectOnlineFavAndCreate]..数据库..发生异常：" + e.toString());
            }
        }
        LogUtils.info("[setDbSpCollectOnlineFavAndCreate]..数据库..记录本地数据sp..成功，All_PERSONAL_DATA：" + PrefsUtil.getString( App.getAppContext(),"All_PERSONAL_DATA", ""));
        if (sendBroadcast) {
            LocalBroadcastHelper.sendLocalBroadcast("SaveToDb_CollectOnlineFavAndCreate");
        }
    }

    /**
     * Same pattern for isSuccess_SaveToDb_Mydl, reached through onMydlPulled from both
     * download-record pulls.
     */
    private static synchronized void markMydlSaved(final boolean sendBroadcast) {
        LogUtils.info("[setDbSpMydl]..数据库添加完毕..开始处理记录本地数据sp....");
        UserInfo currentAccount = UserDataCache.getCurrentAccount();
        if (currentAccount == null) {
            LogUtils.error("[setDbSpMydl]..数据库..发生错误， 用户未登录。");
            return;
        }
        String all_personal_data = PrefsUtil.getString( App.getAppContext(),"All_PERSONAL_DATA", "");
        try {
            Map<String, UserInfo> userData = UserDataCache.parseAccountMap(all_personal_data);
            userData.get(currentAccount.uid).isSuccess_SaveToDb_Mydl = true;
            all_personal_data = JsonUtils.toJson(userData);
            PrefsUtil.putString(App.getAppContext(),"All_PERSONAL_DATA", all_personal_data);
        } catch (Exception e2) {
            try {
                HashMap<String, UserInfo> usersData = new HashMap<>();
                usersData.put(currentAccount.uid, currentAccount);
                String jsonString = JsonUtils.toJson(usersData);
                PrefsUtil.putString(App.getAppContext(),"All_PERSONAL_DATA", jsonString);
            } catch (Exception e) {
                LogUtils.error("[setDbSpMydl]..数据库..发生异常：" + e2.toString());
            }
        }
        LogUtils.info("[setDbSpMydl]..数据库..记录本地数据sp..成功，All_PERSONAL_DATA：" + PrefsUtil.getString( App.getAppContext(),"All_PERSONAL_DATA", ""));
        if (sendBroadcast) {
            LocalBroadcastHelper.sendLocalBroadcast("SaveToDb_Mydl");
        }
    }

    /**
     * Keyed by PERSONAL_UID. Unlike the SaveToDb mark methods, it writes nothing when that uid is
     * missing or parsing fails. On success it merges favourites and playlists back from the
     * server, each with its broadcast.
     */
    private static synchronized void markCollectPlaylistSynced() {
        LogUtils.info("[setSyncCollectPlaylist]..开始处理记录本地数据sp....");
        String uid = PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", "");
        String all_personal_data2 = PrefsUtil.getString(App.getAppContext(),"All_PERSONAL_DATA", "");
        boolean success = false;
        try {
            Map<String, UserInfo> userData = UserDataCache.parseAccountMap(all_personal_data2);
            if (userData.containsKey(uid)) {
                userData.get(uid).isSuccess_Sync_CollectPlaylist = true;
                all_personal_data2 = JsonUtils.toJson(userData);
                PrefsUtil.putString(App.getAppContext(),"All_PERSONAL_DATA", all_personal_data2);
                success = true;
            }
        } catch (Exception e) {
            LogUtils.error("[setSyncCollectPlaylist]..发生异常：" + e.toString());
        }
        all_personal_data2 = PrefsUtil.getString(App.getAppContext(), "All_PERSONAL_DATA", "");
        if (success) {
            LogUtils.info("[setSyncCollectPlaylist]..记录本地数据sp..成功，All_PERSONAL_DATA：" + all_personal_data2);
            // These pulls start only after the Sync flag is stored, and only on the success path.
            pullFavorites();
            pullPlaylists();
        } else {
            LogUtils.error("[setSyncCollectPlaylist]..记录本地数据sp..失败，All_PERSONAL_DATA：" + all_personal_data2);
        }
    }

    /**
     * Reads the Sync flag for PERSONAL_UID. It returns false when the uid is absent, parsing
     * throws, or the flag is unset. It reads without taking the class lock.
     */
    public static boolean isSyncCollectPlaylistSuccess() {
        String uid = PrefsUtil.getString(App.getAppContext(),"PERSONAL_UID", "");
        String all_personal_data2 = PrefsUtil.getString(App.getAppContext(),"All_PERSONAL_DATA", "");
        boolean synced = false;
        try {
            Map<String, UserInfo> userData = UserDataCache.parseAccountMap(all_personal_data2);
            if (userData.containsKey(uid)) {
                synced = userData.get(uid).isSuccess_Sync_CollectPlaylist;
            }
        } catch (Exception e) {
            LogUtils.error("[isSyncCollectPlaylistSuccess]..发生异常：" + e.toString());
        }
        return synced;
    }
    /**
     * Same lookup for isSuccess_Sync_Mydl, defaulting to false on a missing uid or any exception.
     */
    public static boolean isSyncMydlSuccess() {
        String uid = PrefsUtil.getString(App.getAppContext(),"PERSONAL_UID", "");
        String all_personal_data2 = PrefsUtil.getString(App.getAppContext(),"All_PERSONAL_DATA", "");
        boolean synced = false;
        try {
            Map<String, UserInfo> userData = UserDataCache.parseAccountMap(all_personal_data2);
            if (userData.containsKey(uid)) {
                synced = userData.get(uid).isSuccess_Sync_Mydl;

            }
        } catch (Exception e) {
            LogUtils.error("[isSyncMydlSuccess]..发生异常：" + e.toString());
        }
        return synced;
    }

    /**
     * Same lookup for isSuccess_Sync_RecentlyPlayed, defaulting to false the same way.
     */
    public static boolean isSyncRecentlyPlayedSuccess() {
        String uid = PrefsUtil.getString(App.getAppContext(),"PERSONAL_UID", "");
        String all_personal_data2 = PrefsUtil.getString(App.getAppContext(),"All_PERSONAL_DATA", "");
        boolean synced = false;
        try {
            Map<String, UserInfo> userData = UserDataCache.parseAccountMap(all_personal_data2);
            if (userData.containsKey(uid)) {
                synced = userData.get(uid).isSuccess_Sync_RecentlyPlayed;

            }
        } catch (Exception e) {
            LogUtils.error("[isSyncRecentlyPlayedSuccess]..发生异常：" + e.toString());
        }
        return synced;
    }

    /**
     * Merging download-record pull. Each dl_list row gets the uid captured at the start, then the
     * list is added with insertAll, and the Mydl SaveToDb flag is set.
     */
    public static void pullDownloadRecords(final boolean sendBroadcast) {
        final UserInfo currentAccount = UserDataCache.getCurrentAccount();
        if (currentAccount == null) {
            LogUtils.error("拉取..下载文件记录..失败! 未找到用户账户信息");
        } else {
            ApiClient.fetchDownloadRecords(currentAccount.uid, new ResultCallback() {
                @Override
                public void onFailure(int code, String message) {
                    LogUtils.error("拉取服务器数据...下载文件记录...失败!" + message);
                }

                @Override
                public void onSuccess(int code, String body) {
                    DownloadListResponse downloadListResponse = JsonUtils.fromJson(body, DownloadListResponse.class);
                    if (downloadListResponse != null && downloadListResponse.data != null && downloadListResponse.data.dl_list != null) {
                        final DownloadListResponse downloadListResponse2 = downloadListResponse;
                        ThreadUtils.runScheduled(new Runnable() {
                            public void run() {
                                List<DownloadedVideo> dl_list = downloadListResponse2.data.dl_list;
                                Iterator<DownloadedVideo> iterator = dl_list.iterator();
                                while (iterator.hasNext()) {
                                    iterator.next().uid = currentAccount.uid;
                                }
                                DownloadRecordDao.insertAll(dl_list);
                                CloudSync.onMydlPulled(sendBroadcast);
                            }
                        });
                        return;
                    }
                    LogUtils.error("拉取服务器数据...下载文件记录...失败! data is null");
                }
            });
        }
    }

}
