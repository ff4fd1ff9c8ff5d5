/*
 * Maps LocalMusic objects to rows of the LOCAL_MUSIC table and back for greenDAO's AbstractDao,
 * which calls bindValues when it writes an entity and readKey or readEntity when it reads a cursor
 * row. The ordinals in Properties, the column order in createTable, the one-based bind indexes and
 * the zero-based cursor offsets must all line up, so a new column has to be added in the same
 * place in all four. Two extra queries list the songs of a folder and the songs of a playlist, the
 * latter through MUSIC_JOIN_PLAY_LIST. The session given to the constructor is kept and handed to
 * each entity the base class attaches.
 */
package com.music.yizuu.ll.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.ll.MusicJoinPlayList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * DAO of the LOCAL_MUSIC table. LEADER_ID is the id of the folder the song lies in.
 */
public class LocalMusicDao extends AbstractDao<LocalMusic, Long> {

    public static final String TABLENAME = "LOCAL_MUSIC";

    /**
     * Each ordinal is the column's position in the table and in the cursor. Only Id has the
     * primary-key flag, mapped to "_id". Duration, FileSize and LastModify are primitive longs,
     * which is why their columns are NOT NULL and why they are bound and read without null checks.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LeaderId = new Property(1, Long.class, "leaderId", false, "LEADER_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property LocalPath = new Property(3, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property Duration = new Property(4, long.class, "duration", false, "DURATION");
        public final static Property FileSize = new Property(5, long.class, "fileSize", false, "FILE_SIZE");
        public final static Property LastModify = new Property(6, long.class, "lastModify", false, "LAST_MODIFY");
        public final static Property DefExtra = new Property(7, String.class, "defExtra", false, "DEF_EXTRA");
    }

    /**
     * Kept only so attachEntity can hand it to each loaded or inserted entity.
     */
    private DaoSession daoSession;

    public LocalMusicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * With ifNotExists true the statement does nothing on a database that already has the table;
     * with false it fails there. LOCAL_PATH is UNIQUE, so inserting a second row with the same
     * path breaks the constraint, while SQLite still allows several rows whose path is NULL.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"LOCAL_MUSIC\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"LEADER_ID\" INTEGER,\"NAME\" TEXT,"
                + "\"LOCAL_PATH\" TEXT UNIQUE ,\"DURATION\" INTEGER NOT NULL ,\"FILE_SIZE\" INTEGER NOT NULL ,"
                + "\"LAST_MODIFY\" INTEGER NOT NULL ,\"DEF_EXTRA\" TEXT);");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, LocalMusic entity) {
        // The statement is reused across entities, and null fields are skipped rather than bound,
        // so without this clear a null name would keep the previous entity's name.
        stmt.clearBindings();
        // An unbound id is written as NULL, which makes SQLite's AUTOINCREMENT pick a new key on
        // insert.
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        if (entity.getLeaderId() != null) stmt.bindLong(2, entity.getLeaderId());
        if (entity.getName() != null) stmt.bindString(3, entity.getName());
        if (entity.getLocalPath() != null) stmt.bindString(4, entity.getLocalPath());
        // The primitive fields are always bound, so a value never set is stored as 0.
        stmt.bindLong(5, entity.getDuration());
        stmt.bindLong(6, entity.getFileSize());
        stmt.bindLong(7, entity.getLastModify());
        if (entity.getDefExtra() != null) stmt.bindString(8, entity.getDefExtra());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LocalMusic entity) {
        // Same binding as the DatabaseStatement version; the two have to be changed together.
        stmt.clearBindings();
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        if (entity.getLeaderId() != null) stmt.bindLong(2, entity.getLeaderId());
        if (entity.getName() != null) stmt.bindString(3, entity.getName());
        if (entity.getLocalPath() != null) stmt.bindString(4, entity.getLocalPath());
        stmt.bindLong(5, entity.getDuration());
        stmt.bindLong(6, entity.getFileSize());
        stmt.bindLong(7, entity.getLastModify());
        if (entity.getDefExtra() != null) stmt.bindString(8, entity.getDefExtra());
    }

    @Override
    protected final void attachEntity(LocalMusic entity) {
        super.attachEntity(entity);
        // Done after the base class has attached the entity, so every LocalMusic this DAO returns
        // carries the session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives a null key rather than 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public LocalMusic readEntity(Cursor cursor, int offset) {
        LocalMusic entity = new LocalMusic();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LocalMusic entity, int offset) {
        // offset is where this table's columns start in the row, which is above 0 when the cursor
        // also holds joined columns; with offset 0, _id is read from column 0 and DEF_EXTRA from
        // column 7.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setLeaderId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLocalPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // These columns are NOT NULL, so they are read without an isNull check.
        entity.setDuration(cursor.getLong(offset + 4));
        entity.setFileSize(cursor.getLong(offset + 5));
        entity.setLastModify(cursor.getLong(offset + 6));
        entity.setDefExtra(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(LocalMusic entity, long rowId) {
        // Writes the new row id back, so after an insert that got row id 42 the same object's
        // getId() returns 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LocalMusic entity) {
        // A null entity gives a null key, unlike hasKey below, which throws NullPointerException
        // on null.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(LocalMusic entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update and refresh entities of this table.
        return true;
    }

    /** The songs of the folder with the given id. */
    public List<LocalMusic> queryFolderMusicList(Long leaderId) {
        // Runs a new query on each call and returns an empty list when the folder has no songs;
        // the order of the rows is not set.
        return queryBuilder().where(Properties.LeaderId.eq(leaderId)).list();
    }

    /** The songs of the playlist with the given id, through the join table. */
    public List<LocalMusic> queryLocalPlayListLocalMusics(Long playListId) {
        QueryBuilder<LocalMusic> queryBuilder = queryBuilder();
        // The join matches the join table's MUSIC_ID against this table's primary key, and the
        // where clause then keeps the rows of the given playlist. A song with two join rows for
        // that playlist comes back twice.
        queryBuilder.join(MusicJoinPlayList.class, MusicJoinPlayListDao.Properties.MusicId)
                .where(MusicJoinPlayListDao.Properties.PlayylistId.eq(playListId));
        return queryBuilder.list();
    }
}
