package com.music.yizuu.util;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/**
 * File sizes and folders as the local lists show them.
 */
public class FileUtils {

    private static final String[] AUDIO_EXTENSIONS = {".mp3", ".m4a", ".aac", ".wav", ".ogg", ".flac", ".wma", ".amr", ".opus"};

    /** A byte count as the system shows it (for example "1.2 MB"). */
    public static String formatSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }

    public static String formatFileSize(Context context, long size) {
        return formatSize(context, size);
    }

    /** The last part of a folder path. */
    public static String getFolderName(String path) {
        return new File(path).getName();
    }

    /** How many audio files lie directly in the folder. */
    public static int getSongCount(String path) {
        File[] files = new File(path).listFiles();
        int count = 0;
        if (files != null) {
            for (File file : files) {
                String name = file.getName().toLowerCase();
                for (String extension : AUDIO_EXTENSIONS) {
                    if (file.isFile() && name.endsWith(extension)) {
                        count++;
                        break;
                    }
                }
            }
        }
        return count;
    }
}
