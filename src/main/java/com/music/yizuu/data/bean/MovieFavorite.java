/*
 * Stores a favorited movie as a row of the moviefavorite table keyed by movieId, and also serves
 * as a single-type list item. Title, path, poster, source, list id, save date and episode count
 * are saved, while new_flag and ss_eps live only in memory and come back null from a read.
 */
package com.music.yizuu.data.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.annotation.Unique;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.Date;

@Table("moviefavorite")
public class MovieFavorite implements MultiItemEntity, Serializable {
    /**
     * The key is supplied by the caller, not generated, so movieId must be set before saving; the
     * unique constraint keeps one row per movie id.
     */
    @Column("movie_id")
    @PrimaryKey(AssignType.BY_MYSELF)
    @Unique
    public String movieId;
    public String title;
    public String path;
    //海报
    public String postUrl;
    //1本地 2网络
    public int videofrom = 0;
    public long listId;
    public Date savedate;
    public String eps_cnts;
    @Ignore
    private String new_flag;  // 如果为1则是是最新的
    @Ignore
    private String ss_eps;

    public static final String COLUMN_MOVIEID = "movie_id";

    public String getMovieId() {
        return movieId;
    }

    public void setMovieId(String movieId) {
        this.movieId = movieId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public int getVideofrom() {
        return videofrom;
    }

    public void setVideofrom(int videofrom) {
        this.videofrom = videofrom;
    }

    public long getListId() {
        return listId;
    }

    public void setListId(long listId) {
        this.listId = listId;
    }

    public Date getSavedate() {
        return savedate;
    }

    public void setSavedate(Date savedate) {
        this.savedate = savedate;
    }

    public String getNew_flag() {
        return new_flag;
    }

    public void setNew_flag(String new_flag) {
        this.new_flag = new_flag;
    }

    public String getSs_eps() {
        return ss_eps;
    }

    public void setSs_eps(String ss_eps) {
        this.ss_eps = ss_eps;
    }

    /**
     * Every favorite reports type 0, so a multi-type adapter lays them all out alike.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
