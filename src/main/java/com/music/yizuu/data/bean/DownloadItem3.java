package com.music.yizuu.data.bean;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Table;

/**
 * A downloaded episode of a series: the movie download record with the key of its episode
 * (watchId@@tvId@@TV@@format), the key of its series and the series title.
 */
@Table("downitem3")
public class DownloadItem3 extends DownloadMovie {
    @Column("tv_id")
    public String tvId;
    public String list_id;
    public String listTitle;

    public String getTvId() {
        return tvId;
    }

    public void setTvId(String tv_id) {
        this.tvId = tv_id;
    }

    public String getList_id() {
        return list_id;
    }

    public void setList_id(String list_id) {
        this.list_id = list_id;
    }
}
