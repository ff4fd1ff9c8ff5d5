/*
 * Maps MusicJoinPlayList rows, each pairing a playlist id with a song id, to and from the
 * MUSIC_JOIN_PLAY_LIST table for greenDAO's AbstractDao. The song and playlist DAOs join against
 * this table to list a playlist's songs or a song's playlists. The schema has no foreign keys and
 * no uniqueness, so the same pair can be stored twice and rows can point at ids that no longer
 * exist. Unlike the other two DAOs it keeps no session and does not override attachEntity.
 */
package com.music.yizuu.ll.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.music.yizuu.ll.MusicJoinPlayList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of the join table MUSIC_JOIN_PLAY_LIST (playlist id, song id).
 */
public class MusicJoinPlayListDao extends AbstractDao<MusicJoinPlayList, Long> {

    public static final String TABLENAME = "MUSIC_JOIN_PLAY_LIST";

    /**
     * Ordinals are the column positions. Both link columns are nullable Longs.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PlayylistId = new Property(1, Long.class, "playylistId", false, "PLAYYLIST_ID");
        public final static Property MusicId = new Property(2, Long.class, "musicId", false, "MUSIC_ID");
    }

    /**
     * The session goes only to the base class; entities of this table are never given it.
     */
    public MusicJoinPlayListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true, so a false call fails on an
        // existing table.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"MUSIC_JOIN_PLAY_LIST\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"PLAYYLIST_ID\" INTEGER,\"MUSIC_ID\" INTEGER);");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, MusicJoinPlayList entity) {
        // Needed because unbound slots would otherwise keep the previous row's values, since null
        // ids are skipped.
        stmt.clearBindings();
        // Goes through the helper below, which skips null values so they are written as NULL; a
        // NULL _id lets AUTOINCREMENT choose the key.
        bindLong(stmt, 1, entity.getId());
        bindLong(stmt, 2, entity.getPlayylistId());
        bindLong(stmt, 3, entity.getMusicId());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MusicJoinPlayList entity) {
        stmt.clearBindings();
        // Same null-skipping as the DatabaseStatement version, written inline.
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        if (entity.getPlayylistId() != null) stmt.bindLong(2, entity.getPlayylistId());
        if (entity.getMusicId() != null) stmt.bindLong(3, entity.getMusicId());
    }

    private static void bindLong(DatabaseStatement stmt, int index, Long value) {
        if (value != null) stmt.bindLong(index, value);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public MusicJoinPlayList readEntity(Cursor cursor, int offset) {
        MusicJoinPlayList entity = new MusicJoinPlayList();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MusicJoinPlayList entity, int offset) {
        // offset is the first of this table's three columns in the cursor row; with offset 0,
        // MUSIC_ID is column 2.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setPlayylistId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMusicId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(MusicJoinPlayList entity, long rowId) {
        // Writes the SQLite row id back onto the inserted link.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MusicJoinPlayList entity) {
        // Null-safe on the entity; hasKey below throws NullPointerException for a null entity.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(MusicJoinPlayList entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets the base class update and refresh link rows.
        return true;
    }
}
