package com.music.yizuu.extractor.util;

import org.schabi.newpipe.extractor.stream.StreamInfo;

import io.reactivex.Single;

/**
 * Reads a video page's stream info off the caller's thread, as a Single.
 */
public class ExtractorHelper {

    public static Single<StreamInfo> getStreamInfo(final int serviceId, final String url, boolean forceLoad) {
        return Single.fromCallable(() -> StreamInfo.getInfo(serviceId, url));
    }
}
