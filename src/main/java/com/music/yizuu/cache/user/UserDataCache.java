/*
 * Keeps the current account and each user's music data in step between preference strings read and
 * written through PrefsUtil, the local SQLite tables and cloud sync. Account records are one JSON
 * map keyed by uid, and PERSONAL_UID picks the current entry; isLoggedIn and getCurrentAccount
 * parse that map again on every call. The sync methods start from getCurrentAccount and, for each
 * data area, choose between pulling from the server and uploading local data based on the
 * account's boolean sync flags. The getDistinct readers open a transaction, delete rows whose key
 * is empty or repeats an earlier row, and return a fresh query of what is left. Two more JSON maps
 * of booleans record whether playlist songs were cached: one keyed by makeCacheKey for created
 * playlists, one keyed by playlist id alone for online fav playlists.
 */
package com.music.yizuu.cache.user;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.music.yizuu.base.App;
import com.music.yizuu.core.dao.DatabaseHelper;
import com.music.yizuu.core.dao.DownloadRecordDao;
import com.music.yizuu.core.dao.FavoriteSongDao;
import com.music.yizuu.core.dao.MvDao;
import com.music.yizuu.core.dao.PlayHistoryDao;
import com.music.yizuu.core.dao.PlaylistDao;
import com.music.yizuu.core.dao.PlaylistSongDao;
import com.music.yizuu.cloudsync.CloudSync;
import com.music.yizuu.core.ads.LocalBroadcastHelper;
import com.music.yizuu.core.callbacks.ResultCallback;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.core.task.LogUtils;
import com.music.yizuu.mvc.model.FavoriteSong;
import com.music.yizuu.mvc.model.DownloadedVideo;
import com.music.yizuu.mvc.model.MvItem;
import com.music.yizuu.mvc.model.RecentSongInfo;
import com.music.yizuu.mvc.model.PlaylistSong;
import com.music.yizuu.mvc.model.UserInfo;
import com.music.yizuu.mvc.model.UserPlaylist;
import com.music.yizuu.util.PrefsUtil;
import com.music.yizuu.util.SessionManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 用户当前的数据库数据（数据库数据），localStroge存储的key为：
 * <pre>
 * <code>PERSONAL_UID</code>              账户信息中，代表的登录用户的uid（当前账户）<br>
 * <code>PERSONAL_FavPlid</code>          账户信息中，代表的登录用户的fav_plid（当前账户）<br>
 * <code>All_PERSONAL_DATA</code>         所有账户的信息（Map）<br>
 * 是否拥有过<code>自建歌单</code>的音乐缓存<br>
 * <code>User_CreatePlaylistId_SongInfo_IsCache</code>
 * 是否拥有过<code>在线fav歌单</code>的音乐缓存<br>
 * <code>OnlineFavPlaylistIdSongInfo_IsCache</code>
 * </pre>
 */
public class UserDataCache {

    /**
     * 從服務器獲取數據，同步數據到本地。
     *
     * @param callback 結果回調（未登錄時回調 200）
     */
    public static void syncFromServer(ResultCallback callback) {
        // Returns 200 to the callback on the not-logged-in path. When isSuccess_Sync_CollectPlaylist
        // is false, the callback gets the result of the upload. Otherwise
        // the callback is passed on to syncPlaylistsAndCreated.
        final UserInfo accountInfo = getCurrentAccount();
        // 未登錄，則沒有雲同步。
        if (accountInfo == null) {
            if (callback != null) {
                callback.onSuccess(200, "");
            }
            return;
        }

        // 同步下載記錄
        if (accountInfo.isSuccess_Sync_Mydl) {
            // Download records and collected playlists are decided independently, so one call may
            // pull one area and upload the other.
            CloudSync.pullDownloadRecordsFromServer(true);
        } else {
            CloudSync.uploadDownloadedSongs();
        }

        // 同步收藏歌單
        if (accountInfo.isSuccess_Sync_CollectPlaylist) {
            CloudSync.pullFavorites(true);
            // Only this pull and the upload in the other branch receive the callback, so the
            // caller's result says nothing about the download-record step above.
            CloudSync.pullPlaylistsAndCreatedWithCallback(true, callback);
        } else {
            CloudSync.uploadAllToServerWithCallback(callback);
        }
    }

    /**
     * Stores accountInfo as uid's entry in the account map and makes it the current account. With
     * either id empty it logs and returns before touching storage or accountInfo. Otherwise
     * accountInfo is changed in place: its uid and fav_plid fields are overwritten before it is
     * stored.
     */
    public static void saveUserAccount(String uid, String fav_plid, UserInfo accountInfo) {
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(fav_plid)) {
            LogUtils.error("存储用户账户信息失败！uid 或者 fav_plid 为 null! [uid:" + uid + "],[fav_plid:" + fav_plid + "]");
            return;
        }

        accountInfo.uid = uid;
        accountInfo.fav_plid = fav_plid;

        try {
            String all_PERSONAL_DATA = PrefsUtil.getString(App.getAppContext(), "All_PERSONAL_DATA", "");
            LogUtils.info("存储前，All_PERSONAL_DATA：" + all_PERSONAL_DATA);
            // An empty stored string makes Gson return null here, so the containsKey below throws
            // and the catch branch writes a new map; this is how the first account ever saved
            // reaches storage.
            Map<String, UserInfo> map = parseAccountMap(all_PERSONAL_DATA);

            // 比較兩個用戶賬戶信息
            if (map.containsKey(uid)) {
                UserInfo oldInfo = map.get(uid);
                if (oldInfo.isSuccess_Sync_RecentlyPlayed) {
                    accountInfo.isSuccess_Sync_RecentlyPlayed = true;
                }
                if (oldInfo.isSuccess_Sync_Mydl) {
                    accountInfo.isSuccess_Sync_Mydl = true;
                }
                if (oldInfo.isSuccess_Sync_CollectPlaylist) {
                    accountInfo.isSuccess_Sync_CollectPlaylist = true;
                }
            }

            // The whole entry is replaced, so every field other than the three flags above comes
            // from accountInfo, not from the old record.
            map.put(uid, accountInfo);
            String json = com.music.yizuu.core.task.JsonUtils.mapToJson(map);
            // isLoggedIn and getCurrentAccount read PERSONAL_UID and look it up in this map, so
            // after these writes this account is the current one.
            PrefsUtil.putString(App.getAppContext(), "All_PERSONAL_DATA", json);
            PrefsUtil.putString(App.getAppContext(), "PERSONAL_UID", uid);
            PrefsUtil.putString(App.getAppContext(), "PERSONAL_FavPlid", fav_plid);

            LogUtils.info("存储后[1]，All_PERSONAL_DATA：" + json);
        } catch (Exception e) {
            try {
                // 再來一次
                Map<String, UserInfo> map = new HashMap<>();
                map.put(uid, accountInfo);
                String json = com.music.yizuu.core.task.JsonUtils.mapToJson(map);
                PrefsUtil.putString(App.getAppContext(), "All_PERSONAL_DATA", json);
                PrefsUtil.putString(App.getAppContext(), "PERSONAL_UID", uid);
                PrefsUtil.putString(App.getAppContext(), "PERSONAL_FavPlid", fav_plid);

                LogUtils.info("存储后[2]，All_PERSONAL_DATA：" + json);
            } catch (Exception e2) {
            }
        }
    }

    // 用户登出
    public static void signOut(boolean isCloudSync) {
        // Clears only the current-account pointers; the account's entry in All_PERSONAL_DATA and
        // its sync flags stay, so a later saveUserAccount for the same uid carries those flags
        // forward. With an empty uid, isLoggedIn returns false and getCurrentAccount returns null.
        PrefsUtil.putString(App.getAppContext(), "PERSONAL_UID", "");
        PrefsUtil.putString(App.getAppContext(), "PERSONAL_FavPlid", "");

        if (isCloudSync) {
            // The broadcast is sent only when isCloudSync is true; the stored pointers are cleared
            // either way.
            LocalBroadcastHelper.sendLocalBroadcast("User_SignOut"); // 发送登出广播
        }

        try {
            // getInstance is called with null and any exception from it or from stop is ignored,
            // so the preference changes above are already written whatever happens here.
            if (SessionManager.getInstance(null) != null && SessionManager.getInstance(null).isRunning()) {
                SessionManager.getInstance(null).stop();
            }

        } catch (Exception ignored) {
        }

    }

    /**
     * 更新用户自建歌單信息
     *
     * @param uid           用户id
     * @param newName       新名字
     * @param playlist_id       新playlist_id
     */
    public static void updatePlaylistInfo(String uid, String newName, String playlist_id) {
        // Passes type 2, the same playlistType that createUserPlaylist stores.
        PlaylistDao.updateName(uid, 2, newName, playlist_id);

    }

    /**
     * Builds a type-2 row with an empty cover and a song count of zero. A repeated playlist_id is
     * not checked here; getDistinctPlaylists later keeps only the first row for each id.
     */
    public static void createUserPlaylist(String uid, String newName, String playlist_id) {
        UserPlaylist playlist = new UserPlaylist();
        playlist.uid = uid;
        playlist.playlistType = 2;
        playlist.cover = "";
        playlist.name = newName;
        playlist.playlist_id = playlist_id;
        playlist.songs_cnts = 0;

        PlaylistDao.insert(playlist);
    }

    /**
     * Inserts the object as given, with no defaults filled in; a row with playlistType -1 or an
     * empty playlist_id is deleted by the next getDistinctPlaylists.
     */
    public static void saveUserPlaylist(UserPlaylist userPlaylist) {
        PlaylistDao.insert(userPlaylist);
    }

    /**
     * Drops uid's entry and clears PERSONAL_UID even when uid was not the current account, while
     * PERSONAL_FavPlid is left unchanged. If the stored map cannot be read, the exception is
     * logged and nothing is written.
     */
    public static void removeAccount(String uid) {
        try {
            String all_PERSONAL_DATA = PrefsUtil.getString(App.getAppContext(), "All_PERSONAL_DATA", "");
            LogUtils.info("删除前，All_PERSONAL_DATA：" + all_PERSONAL_DATA);

            Map<String, UserInfo> map = parseAccountMap(all_PERSONAL_DATA);
            map.remove(uid);
            String json = JsonUtils.mapToJson(map);

            PrefsUtil.putString(App.getAppContext(), "All_PERSONAL_DATA", json);
            PrefsUtil.putString(App.getAppContext(), "PERSONAL_UID", "");

            LogUtils.info("删除后，All_PERSONAL_DATA：" + json);
        } catch (Exception e) {
            LogUtils.error("删除账户，出现异常：" + e.toString());
        }
    }

    public static void removeUserPlaylist(String uid, String playlist_id) {
        // Type 2 here and type 1 in removeOnlinePlaylist select which kind of playlist row is
        // deleted for the same uid and id.
        PlaylistDao.delete(uid, 2, playlist_id);
    }

    public static void removeOnlinePlaylist(String uid, String playlist_id) {
        // Type 1 is the playlistType that getMyPlaylists returns.
        PlaylistDao.delete(uid, 1, playlist_id);
    }

    // 解析账户信息
    public static Map<String, UserInfo> parseAccountMap(String all_PERSONAL_DATA) {
        // The anonymous TypeToken subclass keeps the generic Map<String, UserInfo> type, so Gson
        // builds UserInfo values rather than plain maps. Malformed JSON throws and an empty string
        // gives null; every caller in this class wraps the call in a try block.
        Type stringMapType = new TypeToken<Map<String, UserInfo>>() {
        }.getType();
        return new Gson().fromJson(all_PERSONAL_DATA, stringMapType);
    }

    /**
     * Calls getDistinctPlaylists first, so each call deletes uid's empty-id, type -1 and duplicate
     * playlist rows before filtering down to type 2.
     */
    public static List<UserPlaylist> getUserCreatedPlaylists(String uid) {
        List<UserPlaylist> userPlaylists = new ArrayList<>();
        List<UserPlaylist> allPlaylists = getDistinctPlaylists(uid);
        for (UserPlaylist playlist : allPlaylists) {
            if (playlist.playlistType == 2) {
                userPlaylists.add(playlist);
            }
        }

        return userPlaylists;
    }

    /**
     * Reads uid's rows for one playlist, deletes rows with no youtube_id and every later row that
     * repeats a youtube_id, then queries again so the result matches the table. The deletions and
     * both reads run in one transaction, which is marked successful before it ends.
     */
    public static List<PlaylistSong> getDistinctSongs(String uid, String playlist_id) {
        SQLiteDatabase db =  DatabaseHelper.getDatabase();
        db.beginTransaction();

        List<PlaylistSong> list = PlaylistSongDao.query(uid, playlist_id);
        Map<String, PlaylistSong> map = new HashMap<>();

        PlaylistSong song;
        for (int i = 0; i < list.size(); i++) {
            song = list.get(i);
            int id = song.id_auto_increment;
            String ytbid = song.youtube_id;

            if (TextUtils.isEmpty(ytbid)) {
                PlaylistSongDao.deleteById(id);
                continue;
            }

            // The first row seen for an id is the one kept; the map only records whether the id
            // was seen, so putting the duplicate over it changes nothing. Example: rows 4, 9 and
            // 12 in query order with youtube_id a, b, a delete row 12 and return rows 4 and 9.
            if (map.containsKey(ytbid)) {
                PlaylistSongDao.deleteById(id);
            }

            map.put(ytbid, song);
        }

        // A new query is needed because list still holds the rows deleted above.
        List<PlaylistSong> resultList = PlaylistSongDao.query(uid, playlist_id);
        db.setTransactionSuccessful();
        db.endTransaction();
        return resultList;
    }

    /** distinct 云上的 “单曲收藏表”
     * @param uid
     */
    public static List<FavoriteSong> getDistinctVideos(String uid) {
        // Same youtube_id dedup as getDistinctSongs, applied to all of uid's favorite-song rows
        // with no playlist filter.
        SQLiteDatabase db =  DatabaseHelper.getDatabase();
        db.beginTransaction();

        List<FavoriteSong> list = FavoriteSongDao.query(uid);
        Map<String, FavoriteSong> map = new HashMap<>();

        for (FavoriteSong video : list) {
            int id = video.id_auto_increment;

            if (TextUtils.isEmpty(video.youtube_id)) {
                FavoriteSongDao.deleteById(id);
                continue;
            }

            String ytbid = video.youtube_id;
            if (map.containsKey(ytbid)) {
                FavoriteSongDao.deleteById(id);
            }

            map.put(ytbid, video);
        }

        List<FavoriteSong> resultList = FavoriteSongDao.query(uid);
        db.setTransactionSuccessful();
        db.endTransaction();
        return resultList;
    }

    /** distinct 云上的 “创建歌单表”、“在线fav歌单表”
     * @param uid
     */
    public static List<UserPlaylist> getDistinctPlaylists(String uid) {
        // Rows are keyed on playlist_id alone, across both playlist types, so a type-1 and a
        // type-2 row with the same id count as duplicates and only the first in query order is
        // kept.
        SQLiteDatabase db =  DatabaseHelper.getDatabase();
        db.beginTransaction();

        List<UserPlaylist> list = PlaylistDao.queryAll(uid);
        Map<String, UserPlaylist> map = new HashMap<>();

        for (UserPlaylist playlist : list) {
            int id = playlist.id_auto_increment;
            // Rows with playlistType -1 are deleted just like rows without an id, before the
            // duplicate check.
            if (TextUtils.isEmpty(playlist.playlist_id) || playlist.playlistType == -1) {
                PlaylistDao.deleteById(id);
                continue;
            }

            String ytbid = playlist.playlist_id;
            if (map.containsKey(ytbid)) {
                PlaylistDao.deleteById(id);
            }

            map.put(ytbid, playlist);
        }

        List<UserPlaylist> resultList = PlaylistDao.queryAll(uid);
        db.setTransactionSuccessful();
        db.endTransaction();
        return resultList;
    }

    /**
     * Returns the type-1 rows left after the same cleanup that getUserCreatedPlaylists triggers.
     */
    public static List<UserPlaylist> getMyPlaylists(String uid) {
        List<UserPlaylist> userPlaylists = new ArrayList<>();
        List<UserPlaylist> allPlaylists = getDistinctPlaylists(uid);
        for (UserPlaylist playlist : allPlaylists) {
            if (playlist.playlistType == 1) {
                userPlaylists.add(playlist);
            }
        }

        return userPlaylists;
    }

    /**
     * 獲取用戶的mv歌曲列表
     *
     * @param uid 用戶id
     * @return
     */
    public static List<MvItem> getDistinctMvs(String uid) {
        // Same youtube_id dedup over uid's MvDao rows, inside one transaction.
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        db.beginTransaction();

        List<MvItem> list = MvDao.query(uid);
        Map<String, MvItem> map = new HashMap<>();

        MvItem song;
        for (int i = 0; i < list.size(); i++) {
            song = list.get(i);
            int id = song.id_auto_increment;
            String ytbid = song.youtube_id;

            if (TextUtils.isEmpty(ytbid)) {
                MvDao.deleteById(id);
                continue;
            }

            if (map.containsKey(ytbid)) {
                MvDao.deleteById(id);
            }

            map.put(ytbid, song);
        }

        List<MvItem> resultList = MvDao.query(uid);
        db.setTransactionSuccessful();
        db.endTransaction();
        return resultList;
    }

    /**
     * Joins the two ids with a spaced dash: uid u1 and playlist p9 give "u1 - p9".
     */
    private static String makeCacheKey(String uid,String playlist_id) {
        return uid + " - " + playlist_id;
    }

    /**
     * 獲取用戶本地音樂歌曲列表
     * 除 mp3、mp4、folder 類型外，其他都改為 MP3；只返回 mp3、mp4
     *
     * @param uid 用戶id
     * @return
     */
    public static List<DownloadedVideo> getLocalMediaFiles(String uid) {
        // Runs three passes in one transaction: drop incomplete and duplicate rows, rewrite
        // unknown types to MP3, then query again and leave folder rows out of the returned list.
        SQLiteDatabase db =  DatabaseHelper.getDatabase();
        db.beginTransaction();

        List<DownloadedVideo> list = DownloadRecordDao.query(uid);
        Map<String, DownloadedVideo> map = new HashMap<>();

        DownloadedVideo song;
        for (int i = 0; i < list.size(); i++) {
            song = list.get(i);
            int id = song.id_auto_increment;

            // 沒有ytbid或沒有video_type 則刪除
            if (TextUtils.isEmpty(song.ytbid) || TextUtils.isEmpty(song.video_type)) {
                DownloadRecordDao.deleteById(id);
                continue;
            }

            // The key is ytbid plus type, so the mp3 and mp4 downloads of one video both survive;
            // ytbid abc with type mp3 gives key abcmp3. Types that differ only in case, such as
            // mp3 and MP3, give different keys.
            String ytbid = song.ytbid + song.video_type;
            if (map.containsKey(ytbid)) {
                DownloadRecordDao.deleteById(id);
            }

            map.put(ytbid, song);
        }

        // 糾錯機制
        List<DownloadedVideo> resultList = DownloadRecordDao.query(uid);
        // Unknown types are fixed by deleting the row and inserting it again with video_type MP3,
        // so the stored row is rewritten rather than updated in place.
        for (DownloadedVideo localMediaFile : resultList) {
            String videoType = localMediaFile.video_type;
            // The check ignores case, so the MP3 rows written below pass on the next call, and
            // rows of type mp3, mp4 or folder in any case are left as they are.
            if (videoType.equalsIgnoreCase("mp4")
                    || videoType.equalsIgnoreCase("mp3")
                    || videoType.equalsIgnoreCase("folder")) {
            } else {
                DownloadRecordDao.deleteById(localMediaFile.id_auto_increment);
                localMediaFile.video_type = "MP3";
                DownloadRecordDao.insert(localMediaFile);
            }
        }

        // 直接過濾出來
        resultList = DownloadRecordDao.query(uid);
        // Folder rows stay in the table and are only dropped from this returned list; removal goes
        // through the iterator, which allows removing while looping.
        Iterator<DownloadedVideo> iterator = resultList.iterator();
        while (iterator.hasNext()) {
            DownloadedVideo localMediaFile = iterator.next();
            if (localMediaFile.video_type.equalsIgnoreCase("mp3")
                    || localMediaFile.video_type.equalsIgnoreCase("mp4")) {
            } else {
                iterator.remove();
            }
        }

        db.setTransactionSuccessful();
        db.endTransaction();
        return resultList;
    }

    /**
     * Each call runs the full cleanup in getLocalMediaFiles, then keeps rows whose type is mp3 in
     * any case.
     */
    public static List<DownloadedVideo> getLocalMp3Files(String uid) {
        List<DownloadedVideo> videoTypeList = new ArrayList<>();
        List<DownloadedVideo> allTypeList = getLocalMediaFiles(uid);
        for (DownloadedVideo mediaFile : allTypeList) {
            if (mediaFile.video_type.equalsIgnoreCase("mp3")) {
                videoTypeList.add(mediaFile);
            }
        }

        return videoTypeList;
    }

    /**
     * Same as getLocalMp3Files but keeps rows of type mp4 in any case.
     */
    public static List<DownloadedVideo> getLocalMp4Files(String uid) {
        List<DownloadedVideo> videoTypeList = new ArrayList<>();
        List<DownloadedVideo> allTypeList = getLocalMediaFiles(uid);
        for (DownloadedVideo mediaFile : allTypeList) {
            if (mediaFile.video_type.equalsIgnoreCase("mp4")) {
                videoTypeList.add(mediaFile);
            }
        }

        return videoTypeList;
    }

    /**
     * 獲取用戶個人信息，只有當前用戶登錄狀態下
     *
     */
    public static UserInfo getCurrentAccount() {
        // Stays null when isLoggedIn is false, when uid has no entry, or when reading fails.
        // isLoggedIn has already parsed the map, and it is parsed a second time here to fetch the
        // entry.
        UserInfo userInfo = null;

        try {
            if (isLoggedIn()) {
                String uid = PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", "");
                String all_PERSONAL_DATA = PrefsUtil.getString(App.getAppContext(), "All_PERSONAL_DATA", "");
                LogUtils.info("获取用户个人信息，当前用户uid：" + uid +
                        ", All_PERSONAL_DATA：" + all_PERSONAL_DATA);

                Map<String, UserInfo> map = parseAccountMap(all_PERSONAL_DATA);
                userInfo = map.get(uid);
            }
        } catch (Exception e) {
            LogUtils.error("获取用户个人信息时，出现异常：" + e.toString());
        }

        return userInfo;
    }

    /**
     * 獲取去重後的電台歌曲列表
     *
     * @param uid
     * @return
     */
    public static List<RecentSongInfo> getDistinctRadios(String uid) {
        // Same youtube_id dedup over uid's PlayHistoryDao rows; the result is in whatever order
        // PlayHistoryDao.query returns after the deletions.
        SQLiteDatabase db =  DatabaseHelper.getDatabase();
        db.beginTransaction();

        List<RecentSongInfo> list = PlayHistoryDao.query(uid);
        Map<String, RecentSongInfo> map = new HashMap<>();

        RecentSongInfo song;
        for (int i = 0; i < list.size(); i++) {
            song = list.get(i);
            int id = song.id_auto_increment;
            String ytbid = song.youtube_id;

            if (TextUtils.isEmpty(ytbid)) {
                PlayHistoryDao.deleteById(id);
                continue;
            }

            if (map.containsKey(ytbid)) {
                PlayHistoryDao.deleteById(id);
            }

            map.put(ytbid, song);
        }

        List<RecentSongInfo> resultList = PlayHistoryDao.query(uid);
        db.setTransactionSuccessful();
        db.endTransaction();
        return resultList;
    }

    // 获取当前用户uid
    public static String getCurrentUid() {
        // Returns the stored pointer without the map check that isLoggedIn does, so a non-empty
        // uid here does not by itself mean isLoggedIn is true. Returns an empty string after
        // signOut or removeAccount.
        return PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", "");
    }

    /**
     * 指定歌单id，歌单内的音乐是否缓存过
     *
     * @param uid       用户id
     * @param playlist_id 歌单id
     */
    public static boolean isUserPlaylistCached(String uid, String playlist_id) {
        // A missing key, a missing preference and unreadable JSON all give false; with an empty
        // preference Gson returns null and the lookup throws into the catch.
        boolean isCache = false;
        try {
            String cacheData = PrefsUtil.getString(App.getAppContext(), "User_CreatePlaylistId_SongInfo_IsCache", "");
            LogUtils.info("获取用户 自建歌单 音乐缓存信息，当前用户uid：" + uid +
                    ", allData：" + cacheData);

            Gson gson = new Gson();
            Type stringMapType = new TypeToken<Map<String, Boolean>>() {
            }.getType();
            Map<String, Boolean> map = gson.fromJson(cacheData, stringMapType);
            // The key must be built the same way as in setUserPlaylistCached for a flag written
            // there to be found.
            Boolean result = map.get(makeCacheKey(uid, playlist_id));
            if (result != null) {
                isCache = result;
            }
        } catch (Exception e) {
            LogUtils.error("获取用户 自建歌单 音乐缓存信息时，出现异常：" + e.toString());
        }

        LogUtils.info("获取用户 自建歌单 音乐缓存信息，当前用户uid：" + uid + ", 是否已经缓存过：" + isCache);

        return isCache;
    }

    public static boolean isOnlineFavCached(String playlist_id) {
        // Keyed by playlist_id alone with no uid, so one flag serves every account that reads it.
        boolean isCache = false;

        try {
            String cacheData = PrefsUtil.getString(App.getAppContext(), "OnlineFavPlaylistIdSongInfo_IsCache", "");
            LogUtils.info("获取 在线fav歌单 音乐缓存信息，allData：" + cacheData);

            Gson gson = new Gson();
            Type stringMapType = new TypeToken<Map<String, Boolean>>() {
            }.getType();
            Map<String, Boolean> map = gson.fromJson(cacheData, stringMapType);
            Boolean result = map.get(playlist_id);
            if (result != null) {
                isCache = result;
            }
        } catch (Exception e) {
            LogUtils.error("获取 在线fav歌单 音乐缓存信息时，出现异常：" + e.toString());
        }

        LogUtils.info("获取 在线fav歌单 音乐缓存信息 是否已经缓存过：" + isCache);
        return isCache;
    }

    /**
     * 判断是否登录
     *
     * @return 已经登录（true）
     */
    public static boolean isLoggedIn() {
        // All three must hold: a non-empty current uid, a non-empty account map, and that uid
        // being a key in the map. The && order means an empty map string is never parsed, and any
        // parse failure is logged and returns false.
        try {
            String uid = PrefsUtil.getString(App.getAppContext(), "PERSONAL_UID", "");
            String all = PrefsUtil.getString(App.getAppContext(), "All_PERSONAL_DATA", "");
            return !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(all) && parseAccountMap(all).containsKey(uid);
        } catch (Exception e) {
            LogUtils.error("判断是否登录时，出现异常：" + e.toString());
        }

        return false;
    }

    /**
     * 在线fav歌单的音乐数据包是否存在缓存里
     *
     * @param playlist_id 歌单id
     */
    public static void setOnlineFavCached(String playlist_id, boolean isCache) {
        // Reads the whole map, updates one entry and rewrites it. On the first write the
        // preference is empty, Gson gives null, put throws, and the catch stores a map holding
        // only this entry.
        if (TextUtils.isEmpty(playlist_id)) {
            LogUtils.error("存储 在线fav歌单 信息失败！playlist_id 为 null! [playlist_id:" + playlist_id + "]");
            return;
        }

        try {
            String fdcData = PrefsUtil.getString(App.getAppContext(), "OnlineFavPlaylistIdSongInfo_IsCache", "");
            LogUtils.info("存储前，OnlineFavPlCache_DATA：" + fdcData);
            Gson gson = new Gson();
            Type stringMapType = new TypeToken<Map<String, Boolean>>() {
            }.getType();
            Map<String, Boolean> map = gson.fromJson(fdcData, stringMapType);
            map.put(playlist_id, isCache);
            String json = com.music.yizuu.core.task.JsonUtils.mapToJson(map);

            PrefsUtil.putString(App.getAppContext(), "OnlineFavPlaylistIdSongInfo_IsCache", json);
            LogUtils.info("存储后[1]，OnlineFavPlCache_DATA：" + json);
        } catch (Exception e) {
            try {
                // 再來一次
                Map<String, Boolean> map = new HashMap<>();
                map.put(playlist_id, isCache);
                String json = com.music.yizuu.core.task.JsonUtils.mapToJson(map);
                PrefsUtil.putString(App.getAppContext(), "OnlineFavPlaylistIdSongInfo_IsCache", json);
                LogUtils.info("存储后[2]，OnlineFavPlCache_DATA：" + json);
            } catch (Exception e2) {
            }
        }
    }

    /**
     * 用戶指定的歌單id內的音樂數據包是否存在緩存裏<br>
     * 用戶 自建歌單 信息 + 以包含的歌曲信息
     *
     * @param uid       用户id
     * @param playlist_id      用户playlist_id
     * @param isCache 是否已经缓存过
     */
    public static void setUserPlaylistCached(String uid, String playlist_id, boolean isCache) {
        // Both ids are required because the key joins them. Passing isCache false writes an
        // explicit false entry rather than removing the key.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(playlist_id)) {
            LogUtils.error("存储用户 自建歌单 信息失败！uid 或者 playlist_id 为 null! [uid:" + uid + "],[playlist_id:" + playlist_id + "]");
            return;
        }

        String cacheKey = makeCacheKey(uid, playlist_id);
        try {
            String udcData = PrefsUtil.getString(App.getAppContext(), "User_CreatePlaylistId_SongInfo_IsCache", "");
            LogUtils.info("存储前，User_CreatePlCache_DATA：" + udcData);

            Gson gson = new Gson();
            Type stringMapType = new TypeToken<Map<String, Boolean>>() {
            }.getType();
            Map<String, Boolean> map = gson.fromJson(udcData, stringMapType);
            map.put(cacheKey, isCache);
            String json = com.music.yizuu.core.task.JsonUtils.mapToJson(map);

            PrefsUtil.putString(App.getAppContext(), "User_CreatePlaylistId_SongInfo_IsCache", json);
            LogUtils.info("存储后[1]，User_CreatePlCache_DATA：" + json);
        } catch (Exception e) {

            try {
                // 再來一次
                Map<String, Boolean> map = new HashMap<>();
                map.put(cacheKey, isCache);
                String json = com.music.yizuu.core.task.JsonUtils.mapToJson(map);
                PrefsUtil.putString(App.getAppContext(), "User_CreatePlaylistId_SongInfo_IsCache", json);
                LogUtils.info("存储后[2]，User_CreatePlCache_DATA：" + json);
            } catch (Exception e2) {
            }
        }
    }

    /**
     * 根據同步狀態，補做未完成的同步或保存 DB 的操作。
     * XXX_Sync_Mydl => 下載
     * XXX_Sync_CollectPlaylist => 歌單收藏 XXX_SaveToDb_FavoritSC + XXX_SaveToDb_CreateAndOnlineFavorit
     * XXX_Sync_Radiolist => 電台。
     */
    public static void saveSyncStatusToDb(boolean isCloudSync) {
        // For each area: if synced and already saved to the database, it only sends a broadcast,
        // and only when isCloudSync is true; if synced but not saved, it pulls again; if never
        // synced, it uploads local data. Without a current account nothing runs.
        UserInfo accountInfo = getCurrentAccount();

        if (accountInfo == null) { // 未登錄狀態，不同步
            return;
        }

        final boolean isDbMydl = accountInfo.isSuccess_Sync_Mydl;
        final boolean isSaveToDbMydl = accountInfo.isSuccess_SaveToDb_Mydl;

        // 同步下載記錄
        if (isDbMydl) {
            if (isSaveToDbMydl) {
                if (isCloudSync) {
                    LocalBroadcastHelper.sendLocalBroadcast("SaveToDb_Mydl");
                }
            } else {
                CloudSync.pullDownloadRecords(); // 下載
            }
        } else {
            // 將本地資料庫的所有音樂資料上傳到雲端。
            CloudSync.uploadDownloadedSongs();
        }

        final boolean isDbFavorit = accountInfo.isSuccess_Sync_CollectPlaylist;
        final boolean isSaveToDbFavor = accountInfo.isSuccess_SaveToDb_FavoritSC;
        final boolean isSaveToDbPla = accountInfo.isSuccess_SaveToDb_CreateAndOnlineFavorit;

        // The two save flags are checked separately, so favorites and playlists can each be pulled
        // again without the other.
        if (isDbFavorit) {
            if (isSaveToDbFavor) {
                if (isCloudSync) {
                    LocalBroadcastHelper.sendLocalBroadcast("SaveToDb_CollectFavorate");
                }
            } else {
                CloudSync.pullFavorites();
            }

            if (isSaveToDbPla) {
                if (isCloudSync) {
                    LocalBroadcastHelper.sendLocalBroadcast("SaveToDb_CollectOnlineFavAndCreate");
                }
            } else {
                CloudSync.pullPlaylists();
            }
        } else {
            CloudSync.uploadAllToServer();
        }

        // 同步電台列表
        final boolean isUploadRadioList = accountInfo.isSuccess_Sync_Radiolist;
        // The radio list has no pull branch: it is uploaded while the flag is false, and nothing
        // happens once the flag is true.
        if (!isUploadRadioList) {
            CloudSync.uploadRadioList();
        }
    }

    /**
     * 恢復同步狀態。
     */
    public static void restoreSyncedState() {
        // Makes the same pull-or-upload choice for download records as syncFromServer, but
        // favorites are only pulled when already synced; unsynced favorites are not uploaded here,
        // and no callback is involved.
        UserInfo accountInfo = getCurrentAccount();

        if (accountInfo == null) {
            return;
        }

        boolean isDlSynced = accountInfo.isSuccess_Sync_Mydl;
        if (isDlSynced) {
            CloudSync.pullDownloadRecordsFromServer(true);
        } else {
            CloudSync.uploadDownloadedSongs();
        }

        boolean isFavSynced = accountInfo.isSuccess_Sync_CollectPlaylist;
        if (isFavSynced) {
            CloudSync.pullFavorites(true);
            CloudSync.pullPlaylistsAndCreated(true);
        }
    }
}
