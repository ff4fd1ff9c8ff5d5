package com.music.yizuu.mvc.model;

/**
 * What a media address answers about its content: the length in bytes.
 */
public class ContentInfo {
    public long contentLength;
}
