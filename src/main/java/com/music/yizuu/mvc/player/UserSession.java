package com.music.yizuu.mvc.player;

import com.music.yizuu.cache.user.UserDataCache;
import com.music.yizuu.mvc.model.DownloadedVideo;
import com.music.yizuu.mvc.model.UserInfo;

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
    public static UserInfo getCurrentUser() {
        return UserDataCache.getCurrentAccount();
    }

    public static void logout(boolean isCloudSync) {
        UserDataCache.signOut(isCloudSync);
    }

    /** The account's songs kept in the cloud (its mp3 download records). */
    public static List<DownloadedVideo> getCloudSongs(String uid) {
        return UserDataCache.getLocalMp3Files(uid);
    }
}
