package com.music.yizuu.extractor.util;

import org.schabi.newpipe.extractor.stream.StreamInfo;

import io.reactivex.Single;
import io.reactivex.e0;

/**
 * Reads a video page's stream info off the caller's thread, as a Single.
 */
public class ExtractorHelper {

    public static e0<StreamInfo> getStreamInfo(final int serviceId, final String url, boolean forceLoad) {
        return new e0<>(Single.fromCallable(() -> StreamInfo.getInfo(serviceId, url)));
    }
}
