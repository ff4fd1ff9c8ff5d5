/*
 * A LiteOrm row of the serieshistory table, keyed by movie_id, a key the caller assigns
 * (BY_MYSELF) rather than one the store generates.
 */
package com.music.yizuu.data.bean;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.Date;

/**
 * One watched TV series, with where playback stopped.
 */
@Table("serieshistory")
public class SeriesHistory implements Serializable {
    /**
     * Must be set before the row is stored, since the store does not make one.
     */
    @Column("movie_id")
    @PrimaryKey(AssignType.BY_MYSELF)
    public String movieId;
    public String title;
    public String postUrl;
    public String rate;
    public String eps_cnts;
    /** The episode last played. */
    public String listId;
    public int videofrom;
    /**
     * Kept as a long; savedate stays null until a caller sets it.
     */
    public long playProgress;
    public Date savedate;
}
