package com.music.yizuu.data.bean;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

/** A searched word kept in the local search history, oldest row first. */
public class SearchRecord {
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int id;
    public String word;
    public long time;
}
