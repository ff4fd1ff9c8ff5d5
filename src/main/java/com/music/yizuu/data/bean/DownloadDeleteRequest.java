package com.music.yizuu.data.bean;

/**
 * One record of the user's synced downloads to remove from the server (user/mydl/remove).
 */
public class DownloadDeleteRequest {
    public long id;
    public String video_type;
    public String ytbid;
}
