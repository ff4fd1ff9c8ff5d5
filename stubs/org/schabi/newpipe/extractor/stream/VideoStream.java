// Stand-in for NewPipeExtractor's VideoStream (NewPipeExtractor is not served): one playable
// address of a stream with its resolution.
package org.schabi.newpipe.extractor.stream;

import java.io.Serializable;

public class VideoStream implements Serializable {
    public String url;
    public String resolution;

    public VideoStream(String url, String resolution) {
        this.url = url;
        this.resolution = resolution;
    }

    public VideoStream(String url, org.schabi.newpipe.extractor.MediaFormat format, String resolution) {
        this(url, resolution);
    }

    public String getUrl() {
        return url;
    }

    public String getResolution() {
        return resolution;
    }
}
