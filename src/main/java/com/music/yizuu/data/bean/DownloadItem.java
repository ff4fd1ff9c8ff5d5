/*
 * A mutable record of one download, with public fields and public get/set pairs, so code may
 * change a field either directly or through its accessor. getYoutubeId and getYoutube_id both read
 * youtube_id, and setYoutubeId writes it. getnId is the only accessor with logic: it falls back
 * from nId to id. The class is Serializable with only primitive and String fields, so an item can
 * be serialized whole.
 */
package com.music.yizuu.data.bean;

import java.io.Serializable;

/**
 * One download: the stored row of a song or video file. youtube_id is the video id with the
 * format appended ("abcmp3", "abcmp4"). downStatus: 1 waiting, 2 running, 8 finished, 16 error,
 * 300 paused. type 3 marks a download DownloadFileService holds and restores, 0 one DownloadManager2
 * stored and has yet to hand on to it.
 */
public class DownloadItem implements Serializable {
    public long id;
    /**
     * This value is the id plus the format suffix, so it is not the bare video id: the same video
     * as mp3 and as mp4 gives two distinct values.
     */
    public String youtube_id;
    public String fileName;
    public String title;
    public String address;
    public String address2;
    public String absPath;
    public String downUrl;
    public String cover;
    public String musicId;
    public String videoType;
    /** The service's error text of a failed download. */
    public String error_Analytical_Info;
    /**
     * Only the listed codes have a meaning, and an unset item reads 0, which matches none of them.
     */
    public int downStatus;
    /**
     * The default of 0 is also the "stored, not yet handed on" value, so a freshly built item
     * already counts as that kind.
     */
    public int type;
    public int videoFormat;
    public int videofrom;
    public int songNumber;
    /**
     * A value of 0 means unset; getnId then uses id instead.
     */
    public long nId;
    /**
     * progress is stored on its own: nothing here derives it from byte_downed and bytes_total, so
     * whoever updates the byte counts must keep it in step.
     */
    public int progress;
    public long bytes_total;
    public long byte_downed;
    public long speed;
    public long downTagId;
    public long lastModify;
    public long totalSize;
    public boolean isAudio;
    public boolean isfree;
    public boolean isRead;
    public boolean hasRenamed;
    /**
     * A screen flag that marks the item while a list is being edited; it has no accessor.
     */
    public boolean isSelect;

    public long getId() {
        return id;
    }

    /**
     * Another name for getYoutube_id; both return the same field.
     */
    public String getYoutubeId() {
        return youtube_id;
    }

    public void setYoutubeId(String youtubeId) {
        this.youtube_id = youtubeId;
    }

    public String getYoutube_id() {
        return youtube_id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress2() {
        return address2;
    }

    public String getAbsPath() {
        return absPath;
    }

    public void setAbsPath(String absPath) {
        this.absPath = absPath;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    /** The download's id as the players select it: a stored row carries it as its id. */
    public long getnId() {
        // For example, nId 0 with id 42 returns 42, while nId 7 with id 42 returns 7.
        return nId != 0 ? nId : id;
    }

    public void setnId(long nId) {
        this.nId = nId;
    }

    public int getDownStatus() {
        return downStatus;
    }

    public void setDownStatus(int downStatus) {
        this.downStatus = downStatus;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public boolean isAudio() {
        return isAudio;
    }

    public void setAudio(boolean audio) {
        this.isAudio = audio;
    }

    public void setIsfree(boolean isfree) {
        this.isfree = isfree;
    }

    public int getVideofrom() {
        return videofrom;
    }

    public void setVideofrom(int videofrom) {
        this.videofrom = videofrom;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        this.isRead = read;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getBytes_total() {
        return bytes_total;
    }

    public void setBytes_total(long bytes_total) {
        this.bytes_total = bytes_total;
    }

    public long getByte_downed() {
        return byte_downed;
    }

    public void setByte_downed(long byte_downed) {
        this.byte_downed = byte_downed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public long getDownTagId() {
        return downTagId;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getSongNumber() {
        return songNumber;
    }

    public void setSongNumber(int songNumber) {
        this.songNumber = songNumber;
    }

    public boolean isHasRenamed() {
        return hasRenamed;
    }

    public void setHasRenamed(boolean hasRenamed) {
        this.hasRenamed = hasRenamed;
    }

    public void setLastModify(long lastModify) {
        this.lastModify = lastModify;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
}
