/*
 * Maps Folder objects to FOLDER rows for greenDAO. The column order (id, name, path) is shared by
 * Properties, the insert binds at positions 1 to 3 and the cursor reads at offset to offset+2, so
 * changing one means changing all of them. An insert writes the new row id back into the entity,
 * and attaching gives each Folder this session.
 */
package com.music.yizuu.ll.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.music.yizuu.ll.Folder;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of the FOLDER table: one row per folder that holds local songs, its path unique.
 */
public class FolderDao extends AbstractDao<Folder, Long> {

    public static final String TABLENAME = "FOLDER";

    public static class Properties {
        /**
         * Property ordinals must match the bind and read positions below; the true flag marks _id
         * as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
    }

    private DaoSession daoSession;

    public FolderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // PATH is UNIQUE, so a plain insert of a path that is already stored violates the
        // constraint.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"FOLDER\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"NAME\" TEXT,\"PATH\" TEXT UNIQUE);");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Folder entity) {
        stmt.clearBindings();
        // A null field is left unbound and stored as NULL; a null id lets SQLite assign the next
        // key.
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        if (entity.getName() != null) stmt.bindString(2, entity.getName());
        if (entity.getPath() != null) stmt.bindString(3, entity.getPath());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Folder entity) {
        stmt.clearBindings();
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        if (entity.getName() != null) stmt.bindString(2, entity.getName());
        if (entity.getPath() != null) stmt.bindString(3, entity.getPath());
    }

    @Override
    protected final void attachEntity(Folder entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Folder readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. For example, offset 3 reads
        // the id at 3, the name at 4 and the path at 5.
        return new Folder(cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    public void readEntity(Cursor cursor, Folder entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(Folder entity, long rowId) {
        // rowId equals _id because an INTEGER PRIMARY KEY column is SQLite's row id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Folder entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Folder entity) {
        // Unlike getKey, this does not accept a null entity; an entity without an id counts as not
        // yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
