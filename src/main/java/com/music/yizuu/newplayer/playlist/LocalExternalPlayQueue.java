package com.music.yizuu.newplayer.playlist;

import com.music.yizuu.newplayer.player.podcast.StreamInfoItemNew;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * PlayQueue for external playlists, built with {@link PlayQueue#PlayQueue(int, List)}.
 */
public final class LocalExternalPlayQueue extends PlayQueue {

    private transient Disposable disposable;
    private boolean isComplete;
    private String baseUrl;
    private String nextUrl;
    private int serviceId;

    /**
     * @param baseUrl  The base url of the playlist
     * @param nextUrl  The next url of the playlist
     * @param streams  The initial list of streams to add to the queue
     * @param index    The index of the stream to start playback on
     */
    public LocalExternalPlayQueue(final int serviceId, final String baseUrl,
                                  final String nextUrl,
                                  final List<StreamInfoItemNew> streams,
                                  final int index) {
        super(index, extractPlaylistItemsNew(streams));
        this.baseUrl = baseUrl;
        this.nextUrl = nextUrl;
        this.serviceId = serviceId;

        // A null or empty next url marks the queue complete from the start, and fetch() loads
        // nothing either way.
        isComplete = nextUrl == null || nextUrl.isEmpty();
    }

    /**
     * Extract list of {@link PlayQueueItem} objects from infos.
     *
     * @param infos list of infos we want to convert to PlayQueueItems.
     * @return list of PlayQueueItems
     */
    private static List<PlayQueueItem> extractPlaylistItemsNew(
            final List<StreamInfoItemNew> infos) {
        final List<PlayQueueItem> streams = new ArrayList<>();
        // An empty list yields an empty queue, and a null list throws here.
        for (final StreamInfoItemNew info : infos) {
            if (info instanceof StreamInfoItemNew) {
                StreamInfoItemNew streamInfoItem = (StreamInfoItemNew) info;
                streams.add(initPlayQueueItem(streamInfoItem));
            }
        }
        return streams;
    }

    /**
     * Every item built here is flagged as a podcast with type 3 and takes the stream's id.
     */
    public static PlayQueueItem initPlayQueueItem(StreamInfoItemNew streamInfoItem) {
        PlayQueueItem playQueueItem = new PlayQueueItem(streamInfoItem);
        playQueueItem.setPodcast(true);
        playQueueItem.setType(3);
        playQueueItem.setId(streamInfoItem.id);
        return playQueueItem;
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public boolean isComplete() {
        return isComplete;
    }

    /**
     * Paging is disabled, so the queue only ever holds the streams given to the constructor.
     */
    @Override
    public void fetch() {
        // no further pages are loaded
    }
}
