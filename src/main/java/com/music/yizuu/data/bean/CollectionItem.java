package com.music.yizuu.data.bean;

import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.Table;

/**
 * A watched movie or series as the movie screens keep it (the episode last opened in listId): a row
 * of the same table as SeriesHistory, which MainActivity's history reads. isSelect marks it while
 * the saved items are edited.
 */
@Table("serieshistory")
public class CollectionItem extends SeriesHistory {
    @Ignore
    public boolean isSelect;
}
