package com.music.yizuu.mvc.player;

import com.music.yizuu.cache.user.UserDataCache;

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
    /** Saves the signed-in account (uid, favourites playlist, profile) and makes it current. */
    public static void save(String uid, String favPlid, com.music.yizuu.mvc.model.UserInfo info) {
        UserDataCache.saveUserAccount(uid, favPlid, info);
    }

    public static void saveUser(String uid, String favPlid, com.music.yizuu.mvc.model.UserInfo info) {
        save(uid, favPlid, info);
    }

    /** The signed-in account's profile, null when none. */
    public static com.music.yizuu.mvc.model.UserInfo getUser() {
        return UserDataCache.getCurrentAccount();
    }

    public static void logout(boolean isCloudSync) {
        UserDataCache.signOut(isCloudSync);
    }

    /** Whether the app runs without an account of its own (cleared by an email login). */
    public static void setGuest(boolean guest) {
        com.music.yizuu.util.PrefsUtil.putBoolean(com.music.yizuu.base.App.getAppContext(), "USER_GUEST", guest);
    }
}
