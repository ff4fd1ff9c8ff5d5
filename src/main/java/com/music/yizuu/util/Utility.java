/*
 * Sorts a file path into audio, video or other from the MIME type Android maps to its extension,
 * the part after the last dot.
 */
package com.music.yizuu.util;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * Tells a media file's kind from its name.
 */
public class Utility {

    public enum FileType {
        AUDIO, VIDEO, OTHER
    }

    public static FileType getFileType(String path) {
        int dot = path.lastIndexOf('.');
        if (dot < 0) {
            return FileType.OTHER;
        }
        // The extension is lower-cased before the lookup, so "Song.MP3" looks up "mp3".
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase(Locale.US));
        if (mime == null) {
            return FileType.OTHER;
        }
        if (mime.startsWith("video/")) {
            return FileType.VIDEO;
        }
        return mime.startsWith("audio/") ? FileType.AUDIO : FileType.OTHER;
    }
}
