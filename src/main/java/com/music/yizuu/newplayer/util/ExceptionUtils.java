package com.music.yizuu.newplayer.util;

import com.music.yizuu.newplayer.playlist.PlayQueueItem;

import io.reactivex.Single;

import java.util.concurrent.Callable;

import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.VideoStream;

public class ExceptionUtils {

    /**
     * True when the throwable or any of its causes is an instance of one of the given types.
     */
    public static boolean containsAny(Throwable throwable, Class<?>... types) {
        Throwable current = throwable;
        while (current != null) {
            for (Class<?> type : types) {
                if (type.isInstance(current)) {
                    return true;
                }
            }
            current = current.getCause();
        }
        return false;
    }

    /**
     * Resolves the stream of a queue item: a video page is read for its audio stream; any other
     * address (a local file, a download, a stream url) plays as it is, and a null url (podcast
     * items) takes it from the item.
     */
    public static Single<StreamInfo> getStreamInfo(final int serviceId, final String url,
                                               final boolean forceLoad, final PlayQueueItem item) {
        return Single.fromCallable(new Callable<StreamInfo>() {
            @Override
            public StreamInfo call() throws Exception {
                if (url != null && (url.contains("youtube.com/watch") || url.contains("youtu.be/"))) {
                    return StreamInfo.getInfo(serviceId, url);
                }
                StreamInfo info = new StreamInfo();
                info.serviceId = serviceId;
                info.url = url != null ? url : item.getUrl();
                if (info.url == null || info.url.isEmpty()) {
                    throw new IllegalArgumentException("no stream address for " + item.getTitle());
                }
                info.id = item.getId();
                info.name = item.getTitle();
                info.thumbnailUrl = item.getThumbnailUrl();
                info.uploaderName = item.getUploader();
                info.duration = item.getDuration();
                info.audioStreams.add(new VideoStream(info.url, ""));
                return info;
            }
        });
    }
}
