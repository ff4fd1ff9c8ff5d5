// Stand-in for the Casty casting library's MediaData (obfuscated f) and its Builder (b): h() stream
// type, d() content type, e() media type, j() title, a() image URL, b() build.
package pl.droidsonroids.casty;

public class f_2 {
    public final String url;
    public int streamType;
    public String contentType;
    public int mediaType;
    public String title;
    public String imageUrl;

    f_2(String url) {
        this.url = url;
    }

    public static class b {
        private final f_2 data;

        public b(String url) {
            data = new f_2(url);
        }

        public b h(int streamType) {
            data.streamType = streamType;
            return this;
        }

        public b d(String contentType) {
            data.contentType = contentType;
            return this;
        }

        public b e(int mediaType) {
            data.mediaType = mediaType;
            return this;
        }

        public b j(String title) {
            data.title = title;
            return this;
        }

        public b a(String imageUrl) {
            data.imageUrl = imageUrl;
            return this;
        }

        public f_2 b() {
            return data;
        }
    }
}
