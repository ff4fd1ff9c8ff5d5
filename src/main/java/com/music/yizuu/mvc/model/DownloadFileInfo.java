package com.music.yizuu.mvc.model;

/**
 * BaseBean with the content length of a file to download.
 */
public class DownloadFileInfo extends BaseBean {
    public long contentLength;
}
