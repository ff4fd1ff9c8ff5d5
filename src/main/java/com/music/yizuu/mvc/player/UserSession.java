package com.music.yizuu.mvc.player;

import com.music.yizuu.core.dao.PlayHistoryDao;
import com.music.yizuu.mvc.model.RecentSongInfo;

import com.music.yizuu.cache.user.UserDataCache;
import com.music.yizuu.core.callbacks.ResultCallback;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.mvc.model.DownloadedVideo;
import com.music.yizuu.mvc.model.FavoriteSong;
import com.music.yizuu.mvc.model.LocalPlaylist;
import com.music.yizuu.mvc.model.UserInfo;
import com.music.yizuu.mvc.model.UserPlaylist;
import com.music.yizuu.mvc.model.RecentSongInfo;
import com.music.yizuu.data.bean.PodcastSub;
import com.music.yizuu.data.bean.RadioFavorite;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's session as the screens ask about it.
 */
public class UserSession {

    public static boolean isLoggedIn() {
        return UserDataCache.isLoggedIn();
    }

    /** The uid of the signed-in account, empty when none. */
    public static String getUid() {
        return com.music.yizuu.util.PrefsUtil.getString(com.music.yizuu.base.App.getAppContext(), "PERSONAL_UID", "");
    }

    /** The signed-in account's profile, null when none. */
    /** Whether the songs of the user's playlist are kept on the device. */
    public static boolean hasPlaylist(String uid, String playlistId) {
        return UserDataCache.isUserPlaylistCached(uid, playlistId);
    }

    public static List<com.music.yizuu.mvc.model.PlaylistSong> getPlaylistSongs(String uid, String playlistId) {
        return UserDataCache.getDistinctSongs(uid, playlistId);
    }

    public static String getUserId() {
        return getUid();
    }

    /** The signed-in user's favourite songs (getOnlineFavoriteSongs under another name). */
    public static List<FavoriteSong> getLocalSongs(String uid) {
        return getOnlineFavoriteSongs(uid);
    }

    public static UserInfo getCurrentUser() {
        return UserDataCache.getCurrentAccount();
    }

    public static void logout(boolean isCloudSync) {
        UserDataCache.signOut(isCloudSync);
        com.music.yizuu.util.UIHelper.logoutUser();
    }

    /** The account's songs kept in the cloud (its mp3 download records). */
    public static List<DownloadedVideo> getCloudSongs(String uid) {
        return UserDataCache.getLocalMp3Files(uid);
    }

    /** The key the account's API calls take: its uid. */
    public static String getToken() {
        return getUid();
    }

    /** The playlists the user made, as stored for that account. */
    public static List<LocalPlaylist> getLocalPlaylists(String uid) {
        return toLocal(UserDataCache.getUserCreatedPlaylists(uid));
    }

    /** The online playlists the user saved, as stored for that account. */
    public static List<LocalPlaylist> getOnlineFavoritePlaylists(String uid) {
        return toLocal(UserDataCache.getMyPlaylists(uid));
    }

    /** The account's play history. */
    public static List<RecentSongInfo> getSongs(String uid) {
        return PlayHistoryDao.query(uid);
    }

    public static List<FavoriteSong> getOnlineFavoriteSongs(String uid) {
        return UserDataCache.getDistinctVideos(uid);
    }

    /** The account's play history. */
    public static List<RecentSongInfo> getHistory(String uid) {
        return UserDataCache.getDistinctRadios(uid);
    }

    /** The podcasts subscribed to on this device. */
    public static List<PodcastSub> getSubscriptions(String uid) {
        return LiteOrmHelper.getInstance().query(PodcastSub.class);
    }

    /** The radio stations saved on this device. */
    public static List<RadioFavorite> getRadios(String uid) {
        return NetworkUtil.getRadioFavorites();
    }

    /**
     * Marks that the account's data is to be synced with the server ("NEED_SYNC") and syncs it:
     * what the account has not synced yet is uploaded, what it has is pulled into the store.
     */
    public static void setNeedSync(boolean needSync) {
        com.music.yizuu.util.PrefsUtil.putBoolean(com.music.yizuu.base.App.getAppContext(), "NEED_SYNC", needSync);
        if (needSync) {
            UserDataCache.saveSyncStatusToDb(true);
        }
    }

    /** Stores a playlist the server just created for the account. */
    public static void saveCollection(String uid, String name, String playlistId) {
        UserDataCache.createUserPlaylist(uid, name, playlistId);
    }

    /** Pulls the account's data from the server into the store. */
    public static void sync(final ResponseCallback callback) {
        UserDataCache.syncFromServer(new ResultCallback() {
            @Override
            public void onSuccess(int code, String body) {
                callback.onSuccess(code, body);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailed(code, message);
            }
        });
    }

    private static List<LocalPlaylist> toLocal(List<UserPlaylist> userPlaylists) {
        List<LocalPlaylist> playlists = new ArrayList<>();
        for (UserPlaylist userPlaylist : userPlaylists) {
            LocalPlaylist playlist = new LocalPlaylist();
            playlist.id_auto_increment = userPlaylist.id_auto_increment;
            playlist.uid = userPlaylist.uid;
            playlist.playlist_id = userPlaylist.playlist_id;
            playlist.cover = userPlaylist.cover;
            playlist.name = userPlaylist.name;
            playlist.songs_cnts = userPlaylist.songs_cnts;
            playlist.playlistType = userPlaylist.playlistType;
            playlists.add(playlist);
        }
        return playlists;
    }
    /**
     * Saves the signed-in account (uid, favourites playlist, profile) and makes it current; the
     * screens read IS_LOGIN and ask the server with LOGIN_USERID and LOGIN_TPID (the uid).
     */
    public static void save(String uid, String favPlid, UserInfo info) {
        UserDataCache.saveUserAccount(uid, favPlid, info);
        com.music.yizuu.base.App.appPrefs.putBoolean("IS_LOGIN", isLoggedIn());
        com.music.yizuu.util.SharedPrefs.put(com.music.yizuu.base.App.getAppContext(), "LOGIN_USERID", uid);
        com.music.yizuu.util.SharedPrefs.put(com.music.yizuu.base.App.getAppContext(), "LOGIN_TPID", uid);
    }

    public static void saveUser(String uid, String favPlid, UserInfo info) {
        save(uid, favPlid, info);
    }

    /** The signed-in account's profile, null when none. */
    public static UserInfo getUser() {
        return getCurrentUser();
    }

    /** Whether the app runs without an account of its own (cleared by an email login). */
    public static void setGuest(boolean guest) {
        com.music.yizuu.util.PrefsUtil.putBoolean(com.music.yizuu.base.App.getAppContext(), "USER_GUEST", guest);
    }
}
