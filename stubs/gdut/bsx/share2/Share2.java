// Small replacement for the Share2 library's Share2 class and its Builder: shares one file
// through the system chooser with Intent.ACTION_SEND.
package gdut.bsx.share2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Share2 {
    private final Activity activity;
    private final String contentType;
    private final Uri fileUri;
    private final String title;

    private Share2(Builder builder) {
        activity = builder.activity;
        contentType = builder.contentType;
        fileUri = builder.fileUri;
        title = builder.title;
    }

    /** Opens the system share chooser for the file. */
    public void shareBySystem() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(contentType);
        intent.putExtra(Intent.EXTRA_STREAM, fileUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    public static class Builder {
        private final Activity activity;
        private String contentType = "*/*";
        private Uri fileUri;
        private String title;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /** The content type. */
        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        /** The file to share. */
        public Builder setShareFileUri(Uri fileUri) {
            this.fileUri = fileUri;
            return this;
        }

        /** The chooser's title. */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Share2 build() {
            return new Share2(this);
        }
    }
}
