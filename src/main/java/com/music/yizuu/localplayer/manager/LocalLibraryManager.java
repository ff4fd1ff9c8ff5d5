/*
 * Opens the local library database once and hands out its greenDAO session, its DAOs and a
 * MusicStore, which share the same database connection. init must run before any getter:
 * getDaoSession and getMusicStore return null until then, and the DAO getters throw
 * NullPointerException. A second init returns at once and keeps the first database.
 */
package com.music.yizuu.localplayer.manager;

import android.content.Context;

import com.music.yizuu.ll.db.greendao.DaoSession;
import com.music.yizuu.ll.db.greendao.FolderDao;
import com.music.yizuu.ll.db.greendao.LocalMusicDao;
import com.music.yizuu.ll.db.greendao.LocalPlayListDao;
import com.music.yizuu.ll.db.greendao.MusicJoinPlayListDao;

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
    private DaoSession daoSession;
    private MusicStore musicStore;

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
        // A non-null database marks init as done, so later calls, even with another context,
        // change nothing.
        if (database != null) {
            return;
        }
        DatabaseOpenHelper helper = new DatabaseOpenHelper(context.getApplicationContext(), DB_NAME, DB_VERSION) {
            @Override
            public void onCreate(Database db) {
                // onCreate runs only when the database file is first created, and builds the
                // greenDAO tables and MusicStore's table in the same file.
                DaoSession.createAllTables(db, true);
                MusicStore.createTable(db);
            }
        };
        // Opening for writing is what creates the file and runs onCreate on first use.
        database = helper.getWritableDb();
        daoSession = new DaoSession(database);
        // Shares the database with the session, so both see the same data.
        musicStore = new MusicStore(database);
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public LocalMusicDao getLocalMusicDao() {
        return daoSession.getLocalMusicDao();
    }

    public LocalPlayListDao getPlayListDao() {
        return daoSession.getLocalPlayListDao();
    }

    public MusicJoinPlayListDao getMusicJoinPlayListDao() {
        return daoSession.getMusicJoinPlayListDao();
    }

    public FolderDao getFolderDao() {
        return daoSession.getFolderDao();
    }

    /** The local player's current queue, kept so that it outlives the process. */
    public MusicStore getMusicStore() {
        return musicStore;
    }
}
