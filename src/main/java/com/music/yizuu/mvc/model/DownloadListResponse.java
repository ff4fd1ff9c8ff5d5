package com.music.yizuu.mvc.model;

import java.util.List;

/**
 * Download-list reply that wraps the DownloadedVideo entries in data.dl_list.
 */
public class DownloadListResponse {

    public int status;
    public String msg;
    public DataBean data;


    public class DataBean {
        public List<DownloadedVideo> dl_list;
    }
}
