package com.music.yizuu.newplayer.player.podcast;

import java.io.Serializable;

/**
 * A queue entry for local, downloaded and podcast tracks: the StreamInfoItem fields with the
 * uploader and description under the names the queue builders set.
 */
public class StreamInfoItemNew implements Serializable {
    public String id;
    public String name;
    public String url;
    public int serviceId;
    public long duration;
    public String thumbnailUrl;
    public String uploader_name;
    public String description;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
