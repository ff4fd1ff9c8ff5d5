package com.music.yizuu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

/**
 * Pictures made from media files.
 */
public class BitmapUtils {

    /**
     * The cover embedded in the audio file at path, scaled to width by height; null when the file
     * has none or cannot be read.
     */
    public static Bitmap createThumbnail(String path, int width, int height) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            byte[] picture = retriever.getEmbeddedPicture();
            if (picture == null) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(picture, 0, picture.length);
            return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, false);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static Bitmap getThumbnail(String path, int width, int height) {
        return createThumbnail(path, width, height);
    }
}
