/*
 * Saves a radio station as a row of the radiofav table, keyed by a caller-supplied unique id, and
 * acts as a type-0 list item.
 */
package com.music.yizuu.data.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.annotation.Unique;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@Table("radiofav")
public class RadioFavorite implements MultiItemEntity, Serializable {
    @PrimaryKey(AssignType.BY_MYSELF)
    @Unique
    public String id;

    public String shortDescription;
    public String logo100x100;
    public String logo300x300;
    public String country;
    public String description;
    public String genres;
    public String streams;
    public String radio_name;

    public Date playDate;
    /**
     * Not stored: only the streams string is persisted, so this list is null on rows read back.
     */
    @Ignore
    public List<String> stream;

    @Override
    public int getItemType() {
        return 0;
    }
}
