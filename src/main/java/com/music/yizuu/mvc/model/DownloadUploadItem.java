package com.music.yizuu.mvc.model;

/** A downloaded file as sent to the cloud sync. */
public class DownloadUploadItem {
    public String ytbid;
    public String title;
    public String video_type;
    public String size;
    public String date;
}
