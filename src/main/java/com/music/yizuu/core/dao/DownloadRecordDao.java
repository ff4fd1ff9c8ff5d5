/*
 * Stores each account's DownloadedVideo rows through LiteOrmHelper's shared LiteOrm instance,
 * picking an account's rows by the uid column and single rows by id_auto_increment.
 */
package com.music.yizuu.core.dao;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.mvc.model.DownloadedVideo;

import java.util.List;

/** The download records of each account. */
public class DownloadRecordDao {
    public static List<DownloadedVideo> query(String uid) {
        return LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadedVideo.class).whereEquals("uid", uid));
    }

    public static void deleteById(int id) {
        LiteOrmHelper.getInstance().delete(WhereBuilder.create(DownloadedVideo.class).andEquals("id_auto_increment", id));
    }

    public static void insert(DownloadedVideo record) {
        LiteOrmHelper.getInstance().insert(record);
    }

    public static void insertAll(List<DownloadedVideo> list) {
        LiteOrmHelper.getInstance().insert(list);
    }

    /** The user's rows become the given list. */
    public static void replaceForUser(String uid, List<DownloadedVideo> list) {
        // The uid's rows are deleted first and the list is then inserted as given; the entries'
        // uid values are not set here, so query finds them under this uid only if they already
        // carry it.
        LiteOrmHelper.getInstance().delete(WhereBuilder.create(DownloadedVideo.class).andEquals("uid", uid));
        LiteOrmHelper.getInstance().insert(list);
    }
}
