/*
 * Looks up a video id's page off the main thread with RxJava and turns each video and audio stream
 * into a VideoFormat carrying the id, page title, resolution and stream url. It sorts the formats
 * by height and delivers the list to the subscriber on the main thread; any exception thrown
 * during the lookup reaches the subscriber's onError there too.
 */
package com.music.yizuu.util.core;

import com.music.yizuu.util.core.entity.VideoFormat;

import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.VideoStream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Reads the formats a video page offers, best first, and the download address of a format; each
 * result reaches the subscriber on the main thread.
 */
public class VideoParser {

    public static void fetchFormats(final String videoId, Subscriber subscriber) {
        Observable.fromCallable(() -> {
            StreamInfo info = StreamInfo.getInfo(0, "https://www.youtube.com/watch?v=" + videoId);
            List<VideoStream> streams = new ArrayList<>(info.videoStreams);
            streams.addAll(info.audioStreams);
            List<VideoFormat> formats = new ArrayList<>();
            for (VideoStream stream : streams) {
                VideoFormat format = new VideoFormat();
                format.videoId = videoId;
                format.title = info.name;
                format.resolution = stream.resolution;
                format.url = stream.url;
                formats.add(format);
            }
            // The comparator subtracts a from b, so the order is descending: "1080p" comes before
            // "720p" because 720 - 1080 is negative.
            Collections.sort(formats, (a, b) -> resolutionHeight(b.resolution) - resolutionHeight(a.resolution));
            return formats;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    private static int resolutionHeight(String resolution) {
        int height = 0;
        // Reads only the leading digits: "720p60" gives 720, while null, "" or a value starting
        // with a letter gives 0, so streams without a resolution sort last.
        for (int i = 0; resolution != null && i < resolution.length() && Character.isDigit(resolution.charAt(i)); i++) {
            height = height * 10 + (resolution.charAt(i) - '0');
        }
        return height;
    }

    public static void fetchDownloadUrl(final VideoFormat format, Subscriber subscriber) {
        // No network is used here: the url that fetchFormats stored is emitted as is and delivered
        // on the main thread.
        Observable.just(format.url).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }
}
