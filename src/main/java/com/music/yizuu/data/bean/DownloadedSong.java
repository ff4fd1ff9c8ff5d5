package com.music.yizuu.data.bean;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * One downloaded song: the youtube id plus format, the stored file and its download status
 * (8 is finished).
 */
@Table("downloadedsong")
public class DownloadedSong implements Serializable {
    @Column("youtube_id")
    @PrimaryKey(AssignType.BY_MYSELF)
    public String youtubeId;
    public String fileName;
    public String address;
    public int downStatus;

    public String getYoutubeId() {
        return youtubeId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getAddress() {
        return address;
    }

    public int getDownStatus() {
        return downStatus;
    }
}
