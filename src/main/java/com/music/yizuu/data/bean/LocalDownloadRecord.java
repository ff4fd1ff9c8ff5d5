package com.music.yizuu.data.bean;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * One downloaded TV episode. tv_id is "<episode id>@@<movie id>@@TV@@<type>", list_id
 * "<movie id>@@TV", the key of its series' DownloadMovie.
 */
@Table("localdownloadrecord")
public class LocalDownloadRecord implements Serializable {
    @Column("tv_id")
    @PrimaryKey(AssignType.BY_MYSELF)
    private String tvId;
    private String list_id;
    private String videoType;
    private String fileName;
    private String title;
    public String listTitle;
    public String downPosterUrl;
    public String local_address;
    public int videofrom;
    public int downStatus;

    public String getTvId() {
        return tvId;
    }

    public void setTvId(String tvId) {
        this.tvId = tvId;
    }

    public void setList_id(String list_id) {
        this.list_id = list_id;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
