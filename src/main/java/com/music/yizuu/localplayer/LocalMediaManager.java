package com.music.yizuu.localplayer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps what the local player plays from. init is called from App and binds it to the
 * application context.
 */
public class LocalMediaManager {

    private static LocalMediaManager instance;
    private Context context;
    private final List<Music> musicList = new ArrayList<>();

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

    /** The local player's queue; screens refill it in place before playing. */
    public List<Music> getMusicList() {
        return musicList;
    }
}
