/*
 * Stores each account's MvItem rows through LiteOrmHelper, picked by uid or by the
 * id_auto_increment key.
 */
package com.music.yizuu.core.dao;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.mvc.model.MvItem;

import java.util.List;

/** The music videos of each account. */
public class MvDao {
    public static List<MvItem> query(String uid) {
        return LiteOrmHelper.getInstance().query(QueryBuilder.create(MvItem.class).whereEquals("uid", uid));
    }

    public static void deleteById(int id) {
        LiteOrmHelper.getInstance().delete(WhereBuilder.create(MvItem.class).andEquals("id_auto_increment", id));
    }

    /** The user's rows become the given list. */
    public static void replaceMvs(String uid, List<MvItem> list) {
        // Deletes this uid's rows and then inserts the list as given; the entries' uid is not set
        // here.
        LiteOrmHelper.getInstance().delete(WhereBuilder.create(MvItem.class).andEquals("uid", uid));
        LiteOrmHelper.getInstance().insert(list);
    }
}
