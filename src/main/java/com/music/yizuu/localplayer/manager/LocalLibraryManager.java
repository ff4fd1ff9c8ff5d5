package com.music.yizuu.localplayer.manager;

import android.content.Context;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

/**
 * Holds the greenDAO database of the local library (songs, folders, playlists). It is opened
 * once, from App, before any screen reads it.
 */
public class LocalLibraryManager {

    public static final String DB_NAME = "local_library.db";
    private static final int DB_VERSION = 1;

    private static LocalLibraryManager instance;
    private Database database;

    public static LocalLibraryManager getInstance() {
        if (instance == null) {
            synchronized (LocalLibraryManager.class) {
                if (instance == null) {
                    instance = new LocalLibraryManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        if (database != null) {
            return;
        }
        DatabaseOpenHelper helper = new DatabaseOpenHelper(context.getApplicationContext(), DB_NAME, DB_VERSION) {
        };
        database = helper.getWritableDb();
    }
}
