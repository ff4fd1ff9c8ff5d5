// Stand-in for NewPipeExtractor's StreamInfoItem (NewPipeExtractor is not served): one stream
// as a list entry, with the fields the app fills and reads.
package org.schabi.newpipe.extractor.stream;

import java.io.Serializable;

public class StreamInfoItem implements Serializable {
    public String id;
    public String name;
    public String url;
    public String thumbnailUrl;
    public String uploaderName;
    public int serviceId;
    public long duration;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    public int getServiceId() {
        return serviceId;
    }

    public long getDuration() {
        return duration;
    }
}
