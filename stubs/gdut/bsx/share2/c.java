// Small replacement for the Share2 library's obfuscated Share2 class (gdut.bsx.share2.c) and its
// Builder (c.b): shares one file through the system chooser with Intent.ACTION_SEND.
package gdut.bsx.share2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class c {
    private final Activity activity;
    private final String contentType;
    private final Uri fileUri;
    private final String title;

    private c(b builder) {
        activity = builder.activity;
        contentType = builder.contentType;
        fileUri = builder.fileUri;
        title = builder.title;
    }

    /** Opens the system share chooser for the file. */
    public void c() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(contentType);
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    public static class b {
        private final Activity activity;
        private String contentType = "*/*";
        private Uri fileUri;
        private String title;

        public b(Activity activity) {
            this.activity = activity;
        }

        /** The content type. */
        public b l(String contentType) {
            this.contentType = contentType;
            return this;
        }

        /** The file to share. */
        public b n(Uri fileUri) {
            this.fileUri = fileUri;
            return this;
        }

        /** The chooser's title. */
        public b q(String title) {
            this.title = title;
            return this;
        }

        public c j() {
            return new c(this);
        }
    }
}
