/*
 * Stores each account's FavoriteSong rows through LiteOrmHelper's shared LiteOrm instance, picking
 * an account's rows by uid and single rows by id_auto_increment.
 */
package com.music.yizuu.core.dao;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.mvc.model.FavoriteSong;

import java.util.List;

/** The favourite songs of each account. */
public class FavoriteSongDao {
    public static List<FavoriteSong> query(String uid) {
        return LiteOrmHelper.getInstance().query(QueryBuilder.create(FavoriteSong.class).whereEquals("uid", uid));
    }

    public static void deleteById(int id) {
        LiteOrmHelper.getInstance().delete(WhereBuilder.create(FavoriteSong.class).andEquals("id_auto_increment", id));
    }

    public static void insertAll(List<FavoriteSong> list) {
        LiteOrmHelper.getInstance().insert(list);
    }

    /** The user's rows become the given list. */
    public static void replaceForUser(String uid, List<FavoriteSong> list) {
        // Deletes only this uid's rows, then inserts the entries as given, without setting their
        // uid.
        LiteOrmHelper.getInstance().delete(WhereBuilder.create(FavoriteSong.class).andEquals("uid", uid));
        LiteOrmHelper.getInstance().insert(list);
    }

    /** All stored favourites become the list. */
    public static void replaceAll(List<FavoriteSong> list) {
        // Deletes the FavoriteSong rows of every account, not just one uid, before inserting the
        // list.
        LiteOrmHelper.getInstance().delete(FavoriteSong.class);
        LiteOrmHelper.getInstance().insert(list);
    }
}
