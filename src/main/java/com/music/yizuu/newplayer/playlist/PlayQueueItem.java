/*
 * Holds one entry of a play queue: display fields copied from a resolved stream, a search result
 * or a podcast item. It also holds mutable state such as the id, type, podcast flag, recovery
 * position and last load error. Playback data is loaded lazily through getStream, which builds a
 * Single on first use and caches it. The podcast flag decides whether that load is made with the
 * url or with null. Items are Serializable, but the cached Single is transient and is rebuilt
 * after deserialization.
 */
package com.music.yizuu.newplayer.playlist;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.music.yizuu.newplayer.player.podcast.StreamInfoItemNew;
import com.music.yizuu.newplayer.util.ExceptionUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;

import org.schabi.newpipe.extractor.stream.StreamInfo;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

public class PlayQueueItem implements Serializable {
    /**
     * Sentinel meaning no recovery position was stored; the main constructor starts every item
     * with it, and only code in this package can change it through setRecoveryPosition.
     */
    public static final long UNSET_POSITION = Long.MIN_VALUE;
    private String title;
    public String url;
    private final int serviceId;
    private final long duration;
    private String thumbnailUrl;
    private String uploader;
    private final String description;
    @Nullable
    private Throwable error;

    private String id;

    private long recoveryPosition;

    /**
     * Null until getStream first runs, except for items built from a StreamInfo, which start with
     * that info already wrapped.
     */
    private transient Single<StreamInfo> streamObservable;

    private boolean isPodcast = false;
    // 3 is shown as already downloaded in the queue
    private int type = 1;
    public int musicType = 0;
    public int fromSource = 0;

    public String fromMediaType;

    public PlayQueueItem(@NonNull final StreamInfo info) {
        this(info.name, info.url, info.getServiceId(),info.duration, info.getThumbnailUrl(), info.getUploaderName(),"");
        // Seeding the Single means getStream returns this info without any network load.
        streamObservable = Single.just(info);
    }

    public PlayQueueItem(@NonNull final StreamInfoItem info) {
        this(info.getName(), info.getUrl(), info.getServiceId(),
                info.getDuration(), info.getThumbnailUrl(), info.getUploaderName(), "");
    }

    public PlayQueueItem(@NonNull final StreamInfoItemNew info) {
        this(info.getName(), info.getUrl(), info.getServiceId(),
                info.duration, info.getThumbnailUrl(), info.uploader_name,info.description);
    }

    public PlayQueueItem(String title, String url, int serviceId, long duration, String thumbnailUrl,
                         String uploader,String description) {
        this.title = title;
        this.url = url;
        this.serviceId = serviceId;
        this.duration = duration;
        this.thumbnailUrl = thumbnailUrl;
        this.uploader = uploader;
        this.description = description;
        this.recoveryPosition = UNSET_POSITION;

    }

    @NonNull
    private Single<StreamInfo> getInfo() {
        // Stores any load failure on the item so getError can report it after the Single has
        // failed.
        final Consumer<Throwable> onError = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                error = throwable;
            }
        };
        // podcast items are requested without a url
        if (isPodcast){
            return ExceptionUtils.getStreamInfo(serviceId, null , false, this)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(onError);
        }
        // Loads on the io scheduler and delivers on the Android main thread; errors still reach
        // subscribers after being recorded.
        return ExceptionUtils.getStreamInfo(serviceId, url, false, this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(onError);
    }

    public String getDescription() {
        return description;
    }

    public long getDuration() {
        return duration;
    }

    @Nullable
    public Throwable getError() {
        return error;
    }

    public String getId() {
        return id;
    }

    public long getRecoveryPosition() {
        return recoveryPosition;
    }

    public int getServiceId() {
        return serviceId;
    }

    @NonNull
    public Single<StreamInfo> getStream() {
        // Only the first call builds the Single and later calls share it, so changing the url or
        // podcast flag afterwards does not change what is loaded.
        if (this.streamObservable == null) {
            this.streamObservable = getInfo();
        }
        return this.streamObservable;
    }

    @NonNull
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @NonNull
    public String getTitle() {
        // Strips everything up to and including the first "=ytb" and writes the result back into
        // the field. For example, "abc=ytbSong" gives index 3+4=7 and length 11 > 7, so the title
        // becomes "Song"; a title that ends with the marker is kept unchanged. A null title
        // becomes empty, so this never returns null.
        if(title == null) title = "";
        if(title.contains("=ytb")){
            int index = title.indexOf("=ytb") + 4;
            if(title.length() > index){
                title = title.substring(index, title.length());
            }
        }
        return title;
    }

    public int getType() {
        return type;
    }

    @NonNull
    public String getUploader() {
        return uploader;
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    public boolean isPodcast() {
        return isPodcast;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPodcast(boolean podcast) {
        isPodcast = podcast;
    }

    void setRecoveryPosition(final long recoveryPosition) {
        this.recoveryPosition = recoveryPosition;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    @NonNull
    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    @NonNull
    public void setUploader(String uploader) {
        this.uploader = uploader;
    }
}
