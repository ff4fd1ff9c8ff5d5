// Stands for litesuits lite-orm's WhereBuilder (the library is not served): a WHERE clause with its
// values passed as parameters, used by the small SQLite replacement LiteOrm.
package com.litesuits.orm.db.assit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WhereBuilder {
    final Class<?> table;
    final StringBuilder where = new StringBuilder();
    final List<Object> args = new ArrayList<>();

    public WhereBuilder(Class<?> table) {
        this.table = table;
    }

    public WhereBuilder(Class<?> table, String where, Object[] whereArgs) {
        this(table);
        this.where.append(where);
        if (whereArgs != null) args.addAll(Arrays.asList(whereArgs));
    }

    public static WhereBuilder create(Class<?> table) {
        return new WhereBuilder(table);
    }

    WhereBuilder equals(String column, Object value) {
        where.append(column).append("=?");
        args.add(value);
        return this;
    }

    WhereBuilder and() {
        if (where.length() > 0) where.append(" AND ");
        return this;
    }

    public WhereBuilder andEquals(String column, Object value) {
        return and().equals(column, value);
    }

    WhereBuilder in(String column, Object... values) {
        where.append(column).append(" IN (");
        for (int i = 0; i < values.length; i++) where.append(i == 0 ? "?" : ",?");
        where.append(')');
        args.addAll(Arrays.asList(values));
        return this;
    }

    public Class<?> getTable() {
        return table;
    }

    public String getWhere() {
        return where.length() == 0 ? null : where.toString();
    }

    public String[] getArgs() {
        String[] a = new String[args.size()];
        for (int i = 0; i < a.length; i++) {
            Object v = args.get(i);
            a[i] = v instanceof Boolean ? ((Boolean) v ? "1" : "0") : String.valueOf(v);
        }
        return a;
    }
}
