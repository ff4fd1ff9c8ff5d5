// Stands for litesuits lite-orm's LiteOrm (the library is not served). A small working replacement:
// each class is a table named by its @Table (else its simple name), its fields the columns (named by
// @Column, else the field name; @Ignore, static and transient fields left out). Numbers, booleans
// and strings are stored as such, other field types as Gson JSON. The @PrimaryKey field (else a
// field "id") is the key; AUTO_INCREMENT keys (and a numeric
// "id_auto_increment" or "id" without annotation) left at 0 get the row id SQLite gives. All values go
// in as parameters.
package com.litesuits.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.litesuits.orm.db.DataBase;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.annotation.Unique;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.enums.AssignType;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LiteOrm implements DataBase {
    private static final Gson GSON = new Gson();
    private final SQLiteDatabase db;
    private final Map<Class<?>, Entity> entities = new ConcurrentHashMap<>();

    /**
     * Wraps a database that is already open, whereas lite-orm's LiteOrm is abstract and is
     * obtained from newSingleInstance or newCascadeInstance with a context and a database name.
     */
    public LiteOrm(SQLiteDatabase db) {
        this.db = db;
    }

    private static final class Entity {
        String table;
        Field key;
        boolean autoKey;
        final List<Field> fields = new ArrayList<>();
        final List<String> columns = new ArrayList<>();
    }

    /**
     * The table of a class, made on first use. No lock of this object is held while its SQL runs:
     * a thread inside a transaction of the same database would wait here for one waiting on it.
     */
    private Entity entity(Class<?> claxx) {
        Entity e = entities.get(claxx);
        if (e != null) return e;
        e = new Entity();
        Table table = claxx.getAnnotation(Table.class);
        // Without @Table this takes the simple class name, whereas lite-orm names the table after
        // the full class name with dots turned into underscores, so tables lite-orm made are not
        // found here.
        e.table = table != null ? table.value() : claxx.getSimpleName();
        Field idField = null;
        for (Class<?> c = claxx; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || f.isAnnotationPresent(Ignore.class)) continue;
                Column column = f.getAnnotation(Column.class);
                String name = column != null ? column.value() : f.getName();
                if (e.columns.contains(name)) continue;
                f.setAccessible(true);
                e.fields.add(f);
                e.columns.add(name);
                PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
                if (pk != null && e.key == null) {
                    e.key = f;
                    e.autoKey = pk.value() == AssignType.AUTO_INCREMENT;
                }
                if ("id_auto_increment".equals(name) || ("id".equals(name) && idField == null)) idField = f;
            }
        }
        if (e.key == null && idField != null) {
            e.key = idField;
            e.autoKey = sqlType(idField.getType()).equals("INTEGER") && idField.getType() != boolean.class;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(e.table).append("\" (");
        for (int i = 0; i < e.fields.size(); i++) {
            Field f = e.fields.get(i);
            if (i > 0) sql.append(", ");
            // @Default is never read, so no DEFAULT clause is written, unlike lite-orm, which puts
            // the annotation's value into the column definition.
            sql.append('"').append(e.columns.get(i)).append("\" ").append(sqlType(f.getType()));
            if (f == e.key) sql.append(e.autoKey ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            else if (f.isAnnotationPresent(Unique.class)) sql.append(" UNIQUE");
        }
        db.execSQL(sql.append(')').toString());
        Set<String> present = new HashSet<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + e.table + "\")", null);
        try {
            while (cursor.moveToNext()) present.add(cursor.getString(1));
        } finally {
            cursor.close();
        }
        for (int i = 0; i < e.fields.size(); i++) {
            if (!present.contains(e.columns.get(i))) {
                try {
                    db.execSQL("ALTER TABLE \"" + e.table + "\" ADD COLUMN \"" + e.columns.get(i) + "\" " + sqlType(e.fields.get(i).getType()));
                } catch (android.database.SQLException addedMeanwhile) {
                    // another thread added the column first
                }
            }
        }
        entities.put(claxx, e);
        return e;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        // Strings and all unlisted types map to TEXT, and non-string objects are stored as Gson
        // JSON, where lite-orm keeps serializable fields as a BLOB of Java serialization.
        return "TEXT";
    }

    private ContentValues values(Entity e, Object entity, boolean withKey) {
        ContentValues cv = new ContentValues();
        try {
            for (int i = 0; i < e.fields.size(); i++) {
                Field f = e.fields.get(i);
                Object v = f.get(entity);
                // Quoted, as in CREATE TABLE: a column named like an SQL word (order) failed the insert.
                String col = "\"" + e.columns.get(i) + "\"";
                if (f == e.key && !withKey) continue;
                if (v == null) cv.putNull(col);
                else if (v instanceof Boolean) cv.put(col, (Boolean) v ? 1 : 0);
                else if (v instanceof Integer || v instanceof Short || v instanceof Byte) cv.put(col, ((Number) v).intValue());
                else if (v instanceof Long) cv.put(col, (Long) v);
                else if (v instanceof Float || v instanceof Double) cv.put(col, ((Number) v).doubleValue());
                else if (v instanceof String) cv.put(col, (String) v);
                else cv.put(col, GSON.toJson(v));
            }
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
        return cv;
    }

    private static boolean keyUnset(Entity e, Object entity) throws IllegalAccessException {
        Object v = e.key.get(entity);
        return v == null || (v instanceof Number && ((Number) v).longValue() == 0);
    }

    private static void setKey(Entity e, Object entity, long rowId) throws IllegalAccessException {
        Class<?> t = e.key.getType();
        if (t == int.class || t == Integer.class) e.key.set(entity, (int) rowId);
        else if (t == long.class || t == Long.class) e.key.set(entity, rowId);
    }

    private long write(Object entity, int conflict) {
        if (entity == null) return -1;
        if (entity instanceof Collection) {
            long n = 0;
            for (Object o : (Collection<?>) entity) n += write(o, conflict) >= 0 ? 1 : 0;
            return n;
        }
        Entity e = entity(entity.getClass());
        try {
            boolean autoUnset = e.key != null && e.autoKey && keyUnset(e, entity);
            long rowId = db.insertWithOnConflict("\"" + e.table + "\"", null, values(e, entity, !autoUnset), conflict);
            if (autoUnset && rowId != -1) setKey(e, entity, rowId);
            return rowId;
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        } catch (android.database.SQLException ex) {
            return -1;
        }
    }

    @Override
    public long save(Object entity) {
        return write(entity, SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public long insert(Object entity) {
        return write(entity, SQLiteDatabase.CONFLICT_ABORT);
    }

    @Override
    public long insert(Object entity, ConflictAlgorithm conflictAlgorithm) {
        return write(entity, conflictAlgorithm.sqlite);
    }

    /** Updates the stored row of the entity by its key; a key not stored yet (or none) inserts it. */
    @Override
    public int update(Object entity, ConflictAlgorithm conflictAlgorithm) {
        if (entity == null) return 0;
        if (entity instanceof Collection) {
            int n = 0;
            for (Object o : (Collection<?>) entity) n += update(o, conflictAlgorithm);
            return n;
        }
        Entity e = entity(entity.getClass());
        try {
            if (e.key != null && !keyUnset(e, entity)) {
                int n = db.updateWithOnConflict("\"" + e.table + "\"", values(e, entity, true), "\"" + columnOf(e, e.key) + "\"=?",
                        new String[]{String.valueOf(e.key.get(entity))}, conflictAlgorithm.sqlite);
                if (n > 0) return n;
            }
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        } catch (android.database.SQLException ex) {
            return 0;
        }
        // This insert differs from lite-orm, whose update only changes rows already stored and
        // leaves a missing entity unwritten.
        return write(entity, conflictAlgorithm.sqlite) == -1 ? 0 : 1;
    }

    private static String columnOf(Entity e, Field f) {
        return e.columns.get(e.fields.indexOf(f));
    }

    @Override
    public int delete(Object entity) {
        if (entity == null) return 0;
        if (entity instanceof Collection) return delete((Collection<?>) entity);
        Entity e = entity(entity.getClass());
        if (e.key == null) return 0;
        try {
            return db.delete("\"" + e.table + "\"", "\"" + columnOf(e, e.key) + "\"=?", new String[]{String.valueOf(e.key.get(entity))});
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public <T> int delete(Collection<T> collection) {
        int n = 0;
        if (collection != null) {
            for (Object o : collection) n += delete(o);
        }
        return n;
    }

    @Override
    public <T> int delete(Class<T> claxx) {
        return db.delete("\"" + entity(claxx).table + "\"", null, null);
    }

    @Override
    public int delete(WhereBuilder where) {
        return db.delete("\"" + entity(where.getTable()).table + "\"", where.getWhere(), where.getArgs());
    }

    @Override
    public <T> ArrayList<T> query(Class<T> claxx) {
        return query(claxx, null, null);
    }

    @Override
    public <T> ArrayList<T> query(QueryBuilder<T> qb) {
        WhereBuilder w = qb.getWhereBuilder();
        @SuppressWarnings("unchecked") Class<T> claxx = (Class<T>) w.getTable();
        return query(claxx, w.getWhere(), w.getArgs());
    }

    private <T> ArrayList<T> query(Class<T> claxx, String where, String[] args) {
        Entity e = entity(claxx);
        ArrayList<T> list = new ArrayList<>();
        Cursor c = db.query("\"" + e.table + "\"", null, where, args, null, null, null);
        try {
            while (c.moveToNext()) {
                T item = newInstance(claxx);
                for (int i = 0; i < e.fields.size(); i++) {
                    int col = c.getColumnIndex(e.columns.get(i));
                    if (col < 0 || c.isNull(col)) continue;
                    Field f = e.fields.get(i);
                    Class<?> t = f.getType();
                    Object v;
                    if (t == int.class || t == Integer.class) v = c.getInt(col);
                    else if (t == long.class || t == Long.class) v = c.getLong(col);
                    else if (t == short.class || t == Short.class) v = c.getShort(col);
                    else if (t == byte.class || t == Byte.class) v = (byte) c.getInt(col);
                    else if (t == boolean.class || t == Boolean.class) v = c.getInt(col) != 0;
                    else if (t == float.class || t == Float.class) v = c.getFloat(col);
                    else if (t == double.class || t == Double.class) v = c.getDouble(col);
                    else if (t == String.class) v = c.getString(col);
                    else v = GSON.fromJson(c.getString(col), f.getGenericType());
                    f.set(item, v);
                }
                list.add(item);
            }
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        } finally {
            c.close();
        }
        return list;
    }

    private static <T> T newInstance(Class<T> claxx) {
        try {
            java.lang.reflect.Constructor<T> ctor = claxx.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (Exception ex) {
            throw new IllegalStateException("no empty constructor: " + claxx, ex);
        }
    }
}
