package com.music.yizuu.newplayer;

import org.schabi.newpipe.extractor.downloader.Downloader;

/**
 * Makes the downloader that the stream extractor fetches its pages through.
 */
public class DownloaderFactory {

    public static Downloader create() {
        return new Downloader() {
        };
    }
}
