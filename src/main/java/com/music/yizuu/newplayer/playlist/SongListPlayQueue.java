/*
 * Turns saved LocalSong entries into play queue items, choosing for each song between a remote
 * stream url built from its id and a file on the device. Songs of type 1, and any stream item
 * passed in directly, go through a download lookup that swaps in the local file when a finished
 * record exists. Local items are flagged as podcasts, so their stream loads without the url.
 * Completeness follows the nextUrl given at construction.
 */
package com.music.yizuu.newplayer.playlist;

import android.text.TextUtils;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.music.yizuu.data.bean.DownloadedSong;
import com.music.yizuu.data.bean.LocalSong;
import com.music.yizuu.data.db.LiteOrmHelper;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.schabi.newpipe.extractor.stream.StreamInfoItem;

public final class SongListPlayQueue extends PlayQueue implements Serializable {
    private boolean isComplete;

    private String baseUrl;
    private String nextUrl;
    private int serviceId;

    public SongListPlayQueue(final int serviceId,
                             final String baseUrl,
                             final String nextUrl,
                             final List<LocalSong> initialItems,
                             final int index) {
        super(index, extractPlaylistItems(initialItems));

        this.baseUrl = baseUrl;
        this.nextUrl = nextUrl;
        this.serviceId = serviceId;
        // A null or empty nextUrl marks the queue complete; a non-empty one leaves it incomplete.
        this.isComplete = nextUrl == null || nextUrl.isEmpty();
    }


    @Override
    public boolean isComplete() {
        return isComplete;
    }

    private static List<PlayQueueItem> extractPlaylistItems(final List<LocalSong> songs) {
        List<PlayQueueItem> streams = new ArrayList<>();
        for (final LocalSong stream : songs) {
            streams.add(initPlayQueueItem(stream));
        }
        return streams;
    }

    @Override
    public void fetch() {

    }

    public static PlayQueueItem initPlayQueueItem(final LocalSong song){
        // Type 1 is treated as remote: the url and thumbnail are built from the id, so id abc
        // gives watch?v=abc and /vi/abc/hqdefault.jpg, and the download lookup may then replace
        // them.
        if(song.getType() == 1){
            StreamInfoItem item = new StreamInfoItem();
            item.id = song.getYoutubeId();
            item.thumbnailUrl = "https://i.ytimg.com/vi/"+song.getYoutubeId()+"/hqdefault.jpg";
            item.name = song.title;
            item.uploaderName = song.getArtistName();
            item.url = "https://www.youtube.com/watch?v="+song.getYoutubeId();
            PlayQueueItem playQueueItem = initPlayQueueItem(item);
            playQueueItem.setId(song.getYoutubeId());
            playQueueItem.setType(1);
            playQueueItem.setPodcast(false);
            return playQueueItem;
        } else {
            // Any other type prefers an existing file at the song's address and uses the
            // hqdefault.jpg in the same folder as its thumbnail.
            File file = new File(song.getAddress());
            if (file.exists()) {
                String thumbUrl = file.getParent() + "/hqdefault.jpg";
                StreamInfoItem item = new StreamInfoItem();
                item.id = song.getYoutubeId();
                item.thumbnailUrl = thumbUrl;
                item.name = song.title;
                item.uploaderName = song.getArtistName();
                item.url = song.getAddress();
                PlayQueueItem playQueueItem = new PlayQueueItem(item);
                playQueueItem.setType(3);
                playQueueItem.setPodcast(true);
                playQueueItem.setId(item.id);
                return playQueueItem;
            }else if(TextUtils.isEmpty(song.getYoutubeId())){
                StreamInfoItem item = new StreamInfoItem();
                item.id = "";
                item.thumbnailUrl = "";
                item.name = song.title;
                item.uploaderName = song.getArtistName();
                item.url = "";
                PlayQueueItem playQueueItem = new PlayQueueItem(item);
                playQueueItem.setType(3);
                playQueueItem.setPodcast(true);
                playQueueItem.setId(item.id);
                return playQueueItem;
            }else{
                StreamInfoItem item = new StreamInfoItem();
                item.id = song.getYoutubeId();
                item.thumbnailUrl = "https://i.ytimg.com/vi/"+song.getYoutubeId()+"/hqdefault.jpg";
                item.name = song.title;
                item.uploaderName = song.getArtistName();
                item.url = "https://www.youtube.com/watch?v="+song.getYoutubeId();
                PlayQueueItem playQueueItem = new PlayQueueItem(item);
                playQueueItem.setId(song.getYoutubeId());
                playQueueItem.setType(1);
                playQueueItem.setPodcast(false);
                return playQueueItem;
            }
        }
    }

    public static PlayQueueItem initPlayQueueItem(final StreamInfoItem stream){
        ArrayList<DownloadedSong> songs;
        DownloadedSong downloadedSong = null;
        // Records are keyed by id plus a format suffix: for example, id abc is looked up as abcmp3
        // and abcm4a.
        songs = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadedSong.class).whereIn("youtube_id",stream.getId()+"mp3"));
        ArrayList<DownloadedSong> m4aSongs;
        m4aSongs = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadedSong.class).whereIn("youtube_id",stream.getId()+"m4a"));
        if(m4aSongs != null && m4aSongs.size() > 0){
            downloadedSong = m4aSongs.get(0);
        }
        // an mp3 download takes precedence over an m4a one
        if(songs != null && songs.size() > 0){
            downloadedSong = songs.get(0);
        }
        // A record counts only when it has an id and a status of 8; otherwise the remote stream is
        // kept.
        if(downloadedSong!=null && downloadedSong.getYoutubeId()!=null && downloadedSong.getDownStatus() == 8){
            // The name and url are replaced on the passed item itself, while the uploader and id
            // stay as they were.
            stream.name = downloadedSong.getFileName();
            stream.url = downloadedSong.getAddress();
            File file = new File(downloadedSong.getAddress());
            if(file.exists()){
                stream.thumbnailUrl = file.getParent() + "/hqdefault.jpg";
            }else{
                stream.thumbnailUrl = "";
            }
            PlayQueueItem playQueueItem = new PlayQueueItem(stream);
            // Marked as a podcast so getStream loads with a null url. The type stays 1 on both
            // paths, unlike the podcast queue, which uses 3 for downloads.
            playQueueItem.setPodcast(true);
            playQueueItem.setType(1);
            playQueueItem.setId(stream.getId());
            return playQueueItem;
        }else{
            PlayQueueItem playQueueItem = new PlayQueueItem(stream);
            playQueueItem.setPodcast(false);
            playQueueItem.setType(1);
            playQueueItem.setId(stream.getId());
            return playQueueItem;
        }
    }
}
