package com.music.yizuu.data.db;

import android.app.ActivityThread;
import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.LiteOrm;

/** The app's object store (playlists, local songs, downloads ...) in one SQLite file. */
public class LiteOrmHelper {
    private static final String DB_NAME = "yizuu_liteorm.db";
    private static LiteOrm instance;
    private static Application owner;
    private static SQLiteDatabase database;

    public static synchronized LiteOrm getInstance() {
        Application app = ActivityThread.currentApplication();
        if (instance == null || owner != app) {
            database = app.openOrCreateDatabase(DB_NAME, 0, null);
            instance = new LiteOrm(database);
            owner = app;
        }
        return instance;
    }

    /** The SQLite database under the store, for callers that run a transaction around it. */
    public static synchronized SQLiteDatabase getDatabase() {
        getInstance();
        return database;
    }
}
