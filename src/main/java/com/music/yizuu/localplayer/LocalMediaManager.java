package com.music.yizuu.localplayer;

import android.content.Context;

/**
 * Keeps what the local player plays from. init is called from App and binds it to the
 * application context.
 */
public class LocalMediaManager {

    private static LocalMediaManager instance;
    private Context context;

    public static LocalMediaManager getInstance() {
        if (instance == null) {
            synchronized (LocalMediaManager.class) {
                if (instance == null) {
                    instance = new LocalMediaManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
