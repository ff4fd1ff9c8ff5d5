/*
 * Serializable state for one download: source URL, target directory, file name, an id and progress
 * counters held in public fields. Both path methods build the same file name in the same way, and
 * they differ only in the .octmp suffix used while the download is in progress.
 */
package com.music.yizuu.e;

import java.io.Serializable;

public class FileInfo implements Serializable {
    public String path;
    public String url;
    public String name;
    public String youtubeId;
    public boolean isAudio = false;

    public int status;
    public int type;
    public long totalSize;
    public long speed;
    public long loadingLength;
    public int progress;

    public long currentTime;

    public String videoType;
    public String errorinfo;

    public FileInfo() {
    }


    public FileInfo(String name, String url, String path) {
        this.url = url;
        this.name = name;
        this.path = path;
    }

    public String getDownloadFilePath() {
        // A name or path that already contains "=ytb", or a directory containing "Podcast", is
        // used as given. Otherwise the id, minus its last three characters, is placed before
        // "=ytb". Example: path "/d", name "a.mp3" and youtubeId "xyz1234567" give
        // "/d/xyz1234=ytba.mp3.octmp".
        if (path.contains("=ytb") || name.contains("=ytb")) {
            return path + "/" + name + ".octmp";
        }else if (path.contains("Podcast")) {
            return path + "/" + name + ".octmp";
        } else {
            // This branch is reached only when neither check above matches. A null youtubeId
            // throws NullPointerException here, and one shorter than three characters throws
            // StringIndexOutOfBoundsException.
            String yid = youtubeId.substring(0, youtubeId.length() - 3);
            return path + "/" + yid + "=ytb" + name + ".octmp";
        }
    }

    /**
     * Mirrors getDownloadFilePath branch for branch, so for the same fields the finished path is
     * the temporary path without ".octmp".
     */
    public String getCompletedFilePath() {
        if (path.contains("=ytb") || name.contains("=ytb")) {
            return path + "/" + name;
        }else if (path.contains("Podcast")) {
            return path + "/" + name;
        } else {
            String yid = youtubeId.substring(0, youtubeId.length() - 3);
            return path + "/" + yid + "=ytb" + name;
        }
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    @Override
    public String toString() {
        // Leaves out isAudio, type, videoType and errorinfo.
        return "FileInfo{" +
                "path='" + path + '\'' +
                ", url='" + url + '\'' +
                ", name='" + name + '\'' +
                ", youtubeId='" + youtubeId + '\'' +
                ", status=" + status +
                ", totalSize=" + totalSize +
                ", speed=" + speed +
                ", loadingLength=" + loadingLength +
                ", progress=" + progress +
                ", currentTime=" + currentTime +
                '}';
    }
}
