package com.music.yizuu.data.bean;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.Date;

/**
 * One watched movie, with where playback stopped.
 */
@Table("moviehistory")
public class MovieHistory implements Serializable {
    @Column("movie_id")
    @PrimaryKey(AssignType.BY_MYSELF)
    public String movieId;
    public String title;
    public String postUrl;
    public String rate;
    /** 0 played online, 1 a downloaded file. */
    public int videofrom;
    /** Where playback stopped, in milliseconds. */
    public int playProgress;
    public Date savedate;
}
