// Small replacement for the Share2 library's obfuscated file helper (gdut.bsx.share2.b):
// f(context, contentType, file) gives the Uri to share the file by.
package gdut.bsx.share2;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class b {
    public static Uri f(Context context, String contentType, File file) {
        return file == null ? null : Uri.fromFile(file);
    }
}
