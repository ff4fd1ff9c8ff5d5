/*
 * Holds one row of a local playlist's song table as a LiteOrm entity. LiteOrm fills in the id;
 * every other column is a public field. Most fields also have a getter and a setter, but nId,
 * musicId, absPath and fileName have getters only, and duration and filesize have setters only.
 */
package com.music.yizuu.data.bean;

import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

/**
 * A song stored in a local playlist (songId is the PlaylistRecord id). type 1 is an online song
 * (youtubeId), 2 a file on the device (address).
 */
public class LocalSong {
    /**
     * LiteOrm assigns this id when the row is inserted, so a new object keeps the int default of 0
     * until then.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int id;
    public int songId;
    public long nId;
    public String musicId;
    public String youtubeId;
    public String title;
    public String artistName;
    public String address;
    public String absPath;
    public String fileName;
    public long duration;
    public long filesize;
    public int type;
    @Ignore
    public boolean isSelect;

    public int getSongId() {
        return songId;
    }

    public void setSongId(int songId) {
        this.songId = songId;
    }

    public long getnId() {
        return nId;
    }

    public String getMusicId() {
        return musicId;
    }

    public String getYoutubeId() {
        return youtubeId;
    }

    public void setYoutubeId(String youtubeId) {
        this.youtubeId = youtubeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAbsPath() {
        return absPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
