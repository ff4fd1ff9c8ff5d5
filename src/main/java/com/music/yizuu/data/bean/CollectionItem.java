package com.music.yizuu.data.bean;

import com.litesuits.orm.db.annotation.Table;

/**
 * A watched series as the series screens keep it (the episode last opened in listId): a row of
 * the same table as SeriesHistory, which MainActivity's history reads.
 */
@Table("serieshistory")
public class CollectionItem extends SeriesHistory {
}
