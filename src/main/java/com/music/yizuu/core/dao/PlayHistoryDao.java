/*
 * Stores each account's RecentSongInfo rows through LiteOrmHelper's shared instance, picking an
 * account's rows by uid and single rows by id_auto_increment.
 */
package com.music.yizuu.core.dao;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.mvc.model.RecentSongInfo;

import java.util.List;

/** The recently played songs of each account. */
public class PlayHistoryDao {
    public static List<RecentSongInfo> query(String uid) {
        return LiteOrmHelper.getInstance().query(QueryBuilder.create(RecentSongInfo.class).whereEquals("uid", uid));
    }

    public static void deleteById(int id) {
        LiteOrmHelper.getInstance().delete(WhereBuilder.create(RecentSongInfo.class).andEquals("id_auto_increment", id));
    }

    public static void insertAll(List<RecentSongInfo> list) {
        LiteOrmHelper.getInstance().insert(list);
    }

    /** The user's rows become the given list. */
    public static void replaceForUser(String uid, List<RecentSongInfo> list) {
        // Only this uid's history is deleted; the new entries are then inserted as given, so they
        // must already carry the uid to be found again.
        LiteOrmHelper.getInstance().delete(WhereBuilder.create(RecentSongInfo.class).andEquals("uid", uid));
        LiteOrmHelper.getInstance().insert(list);
    }
}
