package com.music.yizuu.n.util;

import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.VideoStream;

import java.util.List;

/**
 * Picks the video stream a song plays from: the first format its page lists.
 */
public class ListHelper {

    /** The index of the default format, -1 when there is no video stream. */
    public static int getDefaultVideoFormat(List<VideoStream> videoStreams) {
        return videoStreams == null || videoStreams.isEmpty() ? -1 : 0;
    }

    public static VideoStream getVideoStream(StreamInfo info) {
        List<VideoStream> videoStreams = info.getVideoStreams();
        int index = getDefaultVideoFormat(videoStreams);
        return index == -1 ? null : videoStreams.get(index);
    }
}
