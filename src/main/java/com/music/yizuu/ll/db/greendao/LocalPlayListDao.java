/*
 * Maps LocalPlayList objects to rows of the LOCAL_PLAY_LIST table and back for greenDAO's
 * AbstractDao, using the same scheme as the song DAO: Properties ordinals, createTable column
 * order, one-based bind indexes and cursor offsets must agree. Type is a primitive int, so its
 * column is NOT NULL and it is bound and read without a null check. One extra query lists the
 * playlists that hold a given song, through MUSIC_JOIN_PLAY_LIST. The session given to the
 * constructor is passed on to each attached entity.
 */
package com.music.yizuu.ll.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.music.yizuu.ll.LocalPlayList;
import com.music.yizuu.ll.MusicJoinPlayList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * DAO of the LOCAL_PLAY_LIST table.
 */
public class LocalPlayListDao extends AbstractDao<LocalPlayList, Long> {

    public static final String TABLENAME = "LOCAL_PLAY_LIST";

    /**
     * Ordinals are column positions; Id is the only primary key, mapped to "_id".
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property DefExtra = new Property(2, String.class, "defExtra", false, "DEF_EXTRA");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property FolderPath = new Property(4, String.class, "folderPath", false, "FOLDER_PATH");
    }

    /**
     * Kept only so attachEntity can pass it to each entity.
     */
    private DaoSession daoSession;

    public LocalPlayListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * ifNotExists decides whether the statement is a no-op or an error when the table is already
     * there. No column is UNIQUE, so two playlists may share a name or folder path.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"LOCAL_PLAY_LIST\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"NAME\" TEXT,\"DEF_EXTRA\" TEXT,"
                + "\"TYPE\" INTEGER NOT NULL ,\"FOLDER_PATH\" TEXT);");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, LocalPlayList entity) {
        // Cleared first because null fields are skipped, and a reused statement would otherwise
        // keep the previous entity's values in those slots.
        stmt.clearBindings();
        // A null id is written as NULL, and AUTOINCREMENT then picks the key.
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        if (entity.getName() != null) stmt.bindString(2, entity.getName());
        if (entity.getDefExtra() != null) stmt.bindString(3, entity.getDefExtra());
        // Always bound, so an unset type is stored as 0.
        stmt.bindLong(4, entity.getType());
        if (entity.getFolderPath() != null) stmt.bindString(5, entity.getFolderPath());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LocalPlayList entity) {
        // Same binding as the DatabaseStatement version; change both together.
        stmt.clearBindings();
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        if (entity.getName() != null) stmt.bindString(2, entity.getName());
        if (entity.getDefExtra() != null) stmt.bindString(3, entity.getDefExtra());
        stmt.bindLong(4, entity.getType());
        if (entity.getFolderPath() != null) stmt.bindString(5, entity.getFolderPath());
    }

    @Override
    protected final void attachEntity(LocalPlayList entity) {
        super.attachEntity(entity);
        // Runs after the base class has attached the entity, so each returned playlist carries the
        // session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public LocalPlayList readEntity(Cursor cursor, int offset) {
        LocalPlayList entity = new LocalPlayList();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LocalPlayList entity, int offset) {
        // offset is where this table's columns begin in the cursor row; with offset 0, FOLDER_PATH
        // is column 4.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDefExtra(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // TYPE is NOT NULL, so it is read directly with no null check.
        entity.setType(cursor.getInt(offset + 3));
        entity.setFolderPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(LocalPlayList entity, long rowId) {
        // Puts the SQLite row id on the inserted object, so its getId() matches the new row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LocalPlayList entity) {
        // Null-safe on the entity, while hasKey throws NullPointerException when given null.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(LocalPlayList entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets the base class run updates and refreshes on this table.
        return true;
    }

    /** The playlists that hold the song with the given id, through the join table. */
    public List<LocalPlayList> queryLocalMusicPlayLists(Long musicId) {
        QueryBuilder<LocalPlayList> queryBuilder = queryBuilder();
        // Joins on PLAYYLIST_ID against this table's primary key and keeps only the rows of the
        // given song, so a playlist holding that song twice is listed twice. The order is not set.
        queryBuilder.join(MusicJoinPlayList.class, MusicJoinPlayListDao.Properties.PlayylistId)
                .where(MusicJoinPlayListDao.Properties.MusicId.eq(musicId));
        return queryBuilder.list();
    }
}
