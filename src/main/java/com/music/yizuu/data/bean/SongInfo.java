/*
 * Holds one backend song entry: public fields for its ids, names and list context, plus four
 * private download fields that the getters and setters store without any check.
 */
package com.music.yizuu.data.bean;

/** A song of a backend list (chart, playlist, search) with the state of its download. */
public class SongInfo {
    public int id;
    public String yid;
    public String song_name;
    public String album_name;
    public String artist_name;
    /**
     * An int here, unlike Song's String order, so copying between the two needs a conversion.
     */
    public int order;
    public String name;
    public int cardtype;
    public int pagetype;
    public int source;
    /**
     * False by default until set.
     */
    public boolean isFavoutite;
    /**
     * Download state starts at zero in each new instance until the setters are called.
     */
    private int downStatus;
    private int downType;
    private int progress;
    private long totalSize;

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
