// Small replacement for the Share2 library's file helper FileUtil:
// getFileUri(context, contentType, file) gives the Uri to share the file by.
package gdut.bsx.share2;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileUtil {
    public static Uri getFileUri(Context context, String contentType, File file) {
        return file == null ? null : Uri.fromFile(file);
    }
}
