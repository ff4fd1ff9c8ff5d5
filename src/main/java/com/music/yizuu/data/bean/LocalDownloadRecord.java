package com.music.yizuu.data.bean;

import com.litesuits.orm.db.annotation.Table;

/**
 * One downloaded TV episode as the series player keeps it: the episode row of DownloadItem3 (tv_id
 * "<episode id>@@<movie id>@@TV@@<type>", list_id "<movie id>@@TV", the key of its series'
 * DownloadMovie), in the same table.
 */
@Table("downitem3")
public class LocalDownloadRecord extends DownloadItem3 {
}
