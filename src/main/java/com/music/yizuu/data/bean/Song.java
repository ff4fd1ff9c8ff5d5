/*
 * Carries a song through playlists, the queue and downloads. Public fields hold its identity and
 * source, and private fields behind getters and setters hold its file path, display strings and
 * download state. The five-argument constructor fills only the names, the order and the youtube
 * id. prepare() then turns null strings into empty ones so later string calls on them don't fail.
 * The download fields are stored as given, with nothing keeping them consistent with each other.
 */
package com.music.yizuu.data.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * One song of a playlist or queue. type tells where it plays from (1 online, 2 local file,
 * 3 locally stored song); the down* fields follow its download.
 */
public class Song implements Serializable {
    /**
     * Zero until set; nothing here makes it unique.
     */
    public int id;
    public String song_name;
    public String album_name;
    /**
     * A String here, while SongInfo keeps order as an int.
     */
    public String order;
    public String artist_name;
    public String youtube_id;
    public boolean favorite;
    public Date updatedAt;
    public int type;
    private String absPath;
    private String fileName;
    private String duration;
    private String views;
    /**
     * downStatus, downType, progress and totalSize are only stored; setters check no range.
     */
    private int downStatus;
    private int downType;
    private int progress;
    private long totalSize;

    /**
     * Leaves every field at its default (null strings, zero numbers, favorite false) for a caller
     * or deserializer to fill.
     */
    public Song() {
    }

    /**
     * id, type, favorite, updatedAt and every private field keep their defaults, so absPath is
     * null here until prepare() or setAbsPath runs.
     */
    public Song(String song_name, String album_name, String order, String artist_name, String youtube_id) {
        this.song_name = song_name;
        this.album_name = album_name;
        this.order = order;
        this.artist_name = artist_name;
        this.youtube_id = youtube_id;
    }

    /** Fills the fields a new song leaves empty, so the player can show and compare it. */
    public void prepare() {
        // Each check replaces only null, so values already set are kept; order, fileName,
        // duration, views and updatedAt are not touched and may stay null.
        if (song_name == null) song_name = "";
        if (album_name == null) album_name = "";
        if (artist_name == null) artist_name = "";
        if (youtube_id == null) youtube_id = "";
        if (absPath == null) absPath = "";
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSong_name() {
        return song_name;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public String getArtist_name() {
        return artist_name;
    }

    public void setArtist_name(String artist_name) {
        this.artist_name = artist_name;
    }

    public String getYoutube_id() {
        return youtube_id;
    }

    public void setYoutube_id(String youtube_id) {
        this.youtube_id = youtube_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAbsPath() {
        return absPath;
    }

    public void setAbsPath(String absPath) {
        this.absPath = absPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public int getDownStatus() {
        return downStatus;
    }

    public void setDownStatus(int downStatus) {
        this.downStatus = downStatus;
    }

    public int getDownType() {
        return downType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
}
