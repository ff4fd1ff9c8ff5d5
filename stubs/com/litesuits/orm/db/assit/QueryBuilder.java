// Stands for litesuits lite-orm's QueryBuilder (the library is not served): the query the small
// SQLite replacement LiteOrm runs; its values go in as parameters.
package com.litesuits.orm.db.assit;

public class QueryBuilder<T> {
    final Class<T> table;
    final WhereBuilder where;

    public QueryBuilder(Class<T> table) {
        this.table = table;
        this.where = new WhereBuilder(table);
    }

    public static <T> QueryBuilder<T> create(Class<T> table) {
        return new QueryBuilder<>(table);
    }

    public QueryBuilder<T> whereEquals(String column, Object value) {
        where.equals(column, value);
        return this;
    }

    public QueryBuilder<T> whereIn(String column, Object... values) {
        where.in(column, values);
        return this;
    }

    public QueryBuilder<T> whereAppendAnd() {
        where.and();
        return this;
    }

    public WhereBuilder getWhereBuilder() {
        return where;
    }
}
