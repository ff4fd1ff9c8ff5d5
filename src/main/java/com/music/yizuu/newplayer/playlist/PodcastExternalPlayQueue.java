/*
 * Builds a play queue from podcast items, checking each one against the downloaded-songs database
 * by its id before wrapping it. Every item is flagged as a podcast; its type is 3 when a download
 * record exists and 2 otherwise. The queue counts as complete when no next-page url was given.
 */
package com.music.yizuu.newplayer.playlist;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.music.yizuu.data.bean.DownloadedSong;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.newplayer.player.podcast.StreamInfoItemNew;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class PodcastExternalPlayQueue extends PlayQueue {
    private transient Disposable disposable;
    private boolean isComplete;

    private String baseUrl;
    private String nextUrl;
    private int serviceId;

    public PodcastExternalPlayQueue(
             int serviceId, String baseUrl, String nextUrl, List<StreamInfoItemNew> initialItems, int index) {
        // Items are built from initialItems before the other fields are set, so the database
        // lookups run inside the super call.
        super(index, extractPlaylistItemsNew(initialItems));

        this.baseUrl = baseUrl;
        this.nextUrl = nextUrl;
        this.serviceId = serviceId;
        this.isComplete = nextUrl == null || nextUrl.isEmpty();
    }

    @Override
    public void dispose() {
        super.dispose();
    }


    @Override
    public boolean isComplete() {
        return isComplete;
    }

    private static List<PlayQueueItem> extractPlaylistItemsNew(final List<StreamInfoItemNew> infos) {
        List<PlayQueueItem> streams = new ArrayList<>();
        for (final StreamInfoItemNew stream : infos) {
            if (stream instanceof StreamInfoItemNew) {
                streams.add(initPlayQueueItem(stream));
            }
        }
        return streams;
    }

    // a downloaded copy replaces the stream data with the local file
    public static PlayQueueItem initPlayQueueItem(final StreamInfoItemNew stream){
        ArrayList<DownloadedSong> songs;
        DownloadedSong downloadedSong = null;
        // Only the first matching record is used; a missing or empty result leaves the item on its
        // remote data.
        songs = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadedSong.class).whereIn("youtube_id",stream.getId()));
        if(songs != null && songs.size() > 0){
            downloadedSong = songs.get(0);
        }

        if(downloadedSong!=null && downloadedSong.getYoutubeId()!=null){
            // Overwrites the caller's StreamInfoItemNew in place, so the passed list also sees the
            // local name, the address and the cleared uploader.
            stream.name = downloadedSong.getFileName();
            stream.serviceId = 0;
            stream.uploader_name = "";
            stream.url = downloadedSong.getAddress();
            stream.id = downloadedSong.getYoutubeId();
            File file = new File(downloadedSong.getAddress());
            if(file.exists()){
                // Expects the cover to sit beside the file: for example, address /music/a/song.mp3
                // gives /music/a/hqdefault.jpg. A missing file leaves an empty thumbnail, which
                // the binder passes to the loader.
                stream.thumbnailUrl = file.getParent() + "/hqdefault.jpg";
            }else{
                stream.thumbnailUrl = "";
            }
            PlayQueueItem playQueueItem = new PlayQueueItem(stream);
            playQueueItem.setPodcast(true);
            playQueueItem.setType(3);
            return playQueueItem;
        }else{
            PlayQueueItem playQueueItem = new PlayQueueItem(stream);
            playQueueItem.setPodcast(true);
            playQueueItem.setType(2);
            return playQueueItem;
        }
    }

    @Override
    public void fetch() {

    }
}
