package com.music.yizuu.util.core.entity;

import java.io.Serializable;

/**
 * One downloadable format of a video: the stream's address and resolution, with the video's id
 * and title, which name the download.
 */
public class VideoFormat implements Serializable {
    public String videoId;
    public String title;
    public String resolution;
    public String url;
}
