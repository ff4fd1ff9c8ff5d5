package com.music.yizuu.ll.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.music.yizuu.ll.LocalMusic;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's music files from the MediaStore.
 */
public class MusicScanner {

    private static final String[] PROJECTION = {
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.DATE_MODIFIED
    };

    /** The music files the MediaStore knows, newest first; empty when it can't be read. */
    public static List<LocalMusic> scan(Context context) {
        List<LocalMusic> musics = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                    MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[]{"0"},
                    MediaStore.Audio.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(1);
                if (path == null) {
                    continue;
                }
                LocalMusic music = new LocalMusic();
                music.setName(cursor.getString(0));
                music.setLocalPath(path);
                music.setDuration(cursor.getLong(2));
                music.setFileSize(cursor.getLong(3));
                // DATE_MODIFIED is in seconds; lastModify is kept in milliseconds like File.lastModified().
                music.setLastModify(cursor.getLong(4) * 1000L);
                musics.add(music);
            }
        } catch (SecurityException e) {
            // No storage permission: nothing to list.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return musics;
    }
}
