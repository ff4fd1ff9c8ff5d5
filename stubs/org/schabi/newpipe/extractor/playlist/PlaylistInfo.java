// Stands for NewPipeExtractor's PlaylistInfo (the library is not served): the app only builds an
// empty one to seed its own play queues, so it names no service, url or next page.
package org.schabi.newpipe.extractor.playlist;

public class PlaylistInfo {
    public int serviceId;
    public String url;

    public int getServiceId() {
        return serviceId;
    }

    public String getNextUrl() {
        return null;
    }
}
