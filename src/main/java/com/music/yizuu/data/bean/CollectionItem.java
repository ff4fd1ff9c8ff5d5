package com.music.yizuu.data.bean;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * A saved movie or series: its poster, title and rating, where it comes from (videofrom) and the
 * episode list it belongs to. isSelect marks it while the saved items are edited.
 */
@Table("collectionitem")
public class CollectionItem implements Serializable {
    @Column("movie_id")
    @PrimaryKey(AssignType.BY_MYSELF)
    public String movieId;
    public String postUrl;
    public String title;
    public String rate;
    public int videofrom;
    public String listId;
    public String eps_cnts;
    @Ignore
    public boolean isSelect;
}
