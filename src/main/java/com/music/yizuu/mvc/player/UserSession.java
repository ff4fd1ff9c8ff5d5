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
}
