/*
 * One cached media entry: its video url, file size and id.
 */
package com.music.yizuu.n.bean;

public class ExoCacheItemBean {
    public String videoUrl;
    public long fileSize;
    public String id;
}
