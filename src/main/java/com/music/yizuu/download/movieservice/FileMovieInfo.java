/*
 * Serializable record of one download: where it comes from, where it is saved, and progress
 * counters that callers update directly through public fields. The two path methods give the
 * in-progress and final file locations in the same directory, and the locations differ only by the
 * temporary suffix.
 */
package com.music.yizuu.download.movieservice;

import java.io.Serializable;

/**
 * 文件信息
 */
public class FileMovieInfo implements Serializable{

    /**
     * 下载链接
     */
    public String url;
    /**
     * 保存路径
     */
    public String path;
    /**
     * 文件名字
     */
    public String name;
    /** 是否为音频文件 **/
    public boolean isAudio = false;

    public int status;
    public int type;
    public long totalSize;
    public long speed;
    public long loadingLength;
    public int progress;

    public String movieId;
    public String posterUrl;
    public long currentTime;
    public int videoFrom;

    public String videoType;

    public FileMovieInfo() {
    }

    public FileMovieInfo(String name, String url, String path) {
        this.url = url;
        this.name = name;
        this.path = path;
    }

    /**
     * Adds the temporary .octmp suffix to path/name; for example, path "/sdcard/Movies" and name
     * "clip" give "/sdcard/Movies/clip.octmp".
     */
    public String getDownloadFilePath() {
        if (isAudio) {
            return path + "/" + name + ".octmp";
        } else {
            return path + "/" + name + ".octmp";
        }
    }

    /**
     * Final location is path/name with no suffix, for example "/sdcard/Movies/clip", which matches
     * getDownloadFilePath without ".octmp".
     */
    public String getCompletedFilePath() {
        if (isAudio) {
            return path + "/" + name + "";
        } else {
            return path + "/" + name + "";
        }
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
}
