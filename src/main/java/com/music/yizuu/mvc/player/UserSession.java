package com.music.yizuu.mvc.player;

import com.music.yizuu.cache.user.UserDataCache;

/**
 * The signed-in user's session as the screens ask about it.
 */
public class UserSession {

    public static boolean isLoggedIn() {
        return UserDataCache.isLoggedIn();
    }
}
