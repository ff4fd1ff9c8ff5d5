/*
 * Stores the local player's queue as rows of PLAY_QUEUE through a greenDAO Database, one row per
 * Music with its song id, title, path and duration. The autoincrement _id keeps insertion order as
 * queue order. createTable must have run on the database before the other calls, and replacing a
 * queue takes clear() followed by saveAll().
 */
package com.music.yizuu.localplayer.manager;

import com.music.yizuu.localplayer.Music;

import org.greenrobot.greendao.database.Database;

import java.util.List;

/**
 * The local player's queue in the library database (table PLAY_QUEUE, in queue order).
 */
public class MusicStore {

    private final Database database;

    /**
     * Package-private, so only code in the manager package builds a store around an open database.
     */
    MusicStore(Database database) {
        this.database = database;
    }

    /**
     * IF NOT EXISTS makes this safe to run on every open; an existing table and its rows are left
     * as they are.
     */
    static void createTable(Database db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS PLAY_QUEUE (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " SONG_ID INTEGER, TITLE TEXT, PATH TEXT, DURATION INTEGER)");
    }

    public void clear() {
        database.execSQL("DELETE FROM PLAY_QUEUE");
    }

    /**
     * Appends and never replaces. The whole list commits, or none of it does if any insert throws,
     * because endTransaction without setTransactionSuccessful rolls the batch back; an empty list
     * commits no rows.
     */
    public void saveAll(List<Music> musics) {
        database.beginTransaction();
        try {
            for (Music music : musics) {
                database.execSQL("INSERT INTO PLAY_QUEUE (SONG_ID, TITLE, PATH, DURATION) VALUES (?, ?, ?, ?)",
                        new Object[]{music.getSongId(), music.getTitle(), music.getPath(), music.getDuration()});
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
