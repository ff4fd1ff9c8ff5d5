package com.music.yizuu.core.dao;

import android.database.sqlite.SQLiteDatabase;

import com.music.yizuu.data.db.LiteOrmHelper;

/** The SQLite database the account DAOs store in (the app's object store). */
public class DatabaseHelper {
    public static SQLiteDatabase getDatabase() {
        return LiteOrmHelper.getDatabase();
    }
}
