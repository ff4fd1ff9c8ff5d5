package com.music.yizuu.util;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Frees what the main screen held in memory when it goes away.
 */
public class CleanupManager {

    private static CleanupManager instance;

    public static synchronized CleanupManager getInstance() {
        if (instance == null) {
            instance = new CleanupManager();
        }
        return instance;
    }

    public void release() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
    }
}
