// Stands for litesuits lite-orm's DataBase (the library is not served): what the app's code calls on
// its object store. LiteOrm is the one implementation, on Android SQLite.
package com.litesuits.orm.db;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.util.ArrayList;
import java.util.Collection;

public interface DataBase {
    long save(Object entity);

    long insert(Object entity);

    long insert(Object entity, ConflictAlgorithm conflictAlgorithm);

    int update(Object entity, ConflictAlgorithm conflictAlgorithm);

    int delete(Object entity);

    <T> int delete(Collection<T> collection);

    <T> int delete(Class<T> claxx);

    int delete(WhereBuilder where);

    <T> ArrayList<T> query(Class<T> claxx);

    <T> ArrayList<T> query(QueryBuilder<T> qb);
}
