// Stand-in for the Casty casting library's MediaData and its Builder: setStreamType,
// setContentType, setMediaType, setTitle, addPhotoUrl (the image URL), build.
package pl.droidsonroids.casty;

public class MediaData {
    public final String url;
    public int streamType;
    public String contentType;
    public int mediaType;
    public String title;
    public String imageUrl;

    MediaData(String url) {
        this.url = url;
    }

    public static class Builder {
        private final MediaData data;

        public Builder(String url) {
            data = new MediaData(url);
        }

        public Builder setStreamType(int streamType) {
            data.streamType = streamType;
            return this;
        }

        public Builder setContentType(String contentType) {
            data.contentType = contentType;
            return this;
        }

        public Builder setMediaType(int mediaType) {
            data.mediaType = mediaType;
            return this;
        }

        public Builder setTitle(String title) {
            data.title = title;
            return this;
        }

        /**
         * Keeps only the latest URL, where Casty's builder adds each one to its list of images.
         */
        public Builder addPhotoUrl(String imageUrl) {
            data.imageUrl = imageUrl;
            return this;
        }

        public MediaData build() {
            return data;
        }
    }
}
