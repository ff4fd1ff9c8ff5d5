package com.music.yizuu.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.format.Formatter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.music.yizuu.data.bean.Song;

/**
 * File sizes and folders as the local lists show them.
 */
public class FileUtils {

    private static final String[] AUDIO_EXTENSIONS = {".mp3", ".m4a", ".aac", ".wav", ".ogg", ".flac", ".wma", ".amr", ".opus"};

    /** A song name without the file extension a downloaded track carries. */
    public static String formatSongName(String name) {
        return DownloadManager2.getInstance().cleanTitle(name);
    }

    /** The songs as a list of its own, in their order (a played list keeps the newest first). */
    public static List<Song> reorder(List<Song> songs) {
        return new ArrayList<>(songs);
    }

    public static List<Song> sortList(List<Song> songs) {
        return reorder(songs);
    }

    /** The songs without repeats (the same video id), in their order. */
    public static List<Song> removeDuplicates(List<Song> songs) {
        List<Song> list = new ArrayList<>();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (Song song : songs) {
            if (song.youtube_id == null || seen.add(song.youtube_id)) {
                list.add(song);
            }
        }
        return list;
    }

    /** A list of its own holding the same songs. */
    public static List<Song> copySongs(List<Song> songs) {
        return new ArrayList<>(songs);
    }

    public static List<Song> sample(List<Song> songs) {
        return copySongs(songs);
    }

    public static List<Song> sampleFavorites(List<Song> songs) {
        return copySongs(songs);
    }

    public static String cleanTitle(String name) {
        return formatSongName(name);
    }

    /** The download folder of the app. */
    public static String getDownloadDir(Context context) {
        return PathUtil.getDownloadDir(context);
    }

    /** The free space of the file system holding the file, formatted. */
    public static String getAvailableSize(File file) {
        return Formatter.formatFileSize(ResourceUtil.getContext(), file.getUsableSpace());
    }

    /** The size of the file system holding the file, formatted. */
    public static String getTotalSize(File file) {
        return Formatter.formatFileSize(ResourceUtil.getContext(), file.getTotalSpace());
    }

    /** A byte count as the system shows it (for example "1.2 MB"). */
    public static String formatSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }

    public static String formatFileSize(Context context, long size) {
        return formatSize(context, size);
    }

    /** A file name without its extension. */
    public static String getFileTitle(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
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

    /**
     * Makes the file the phone's ringtone. Without leave to change system settings, the settings
     * screen that grants it opens instead and nothing is set.
     */
    public static void setAsRingtone(Activity activity, String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(activity)) {
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName())));
            return;
        }
        RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, Uri.fromFile(new File(path)));
    }

    /** The name of the file at the end of the path. */
    public static String getFileName(String path) {
        return new File(path).getName();
    }

    /** The audio files the media store knows, with their tags; empty when it cannot be read. */
    public static ArrayList<MediaInfo> getMediaInfoList(Context context) {
        ArrayList<MediaInfo> infos = new ArrayList<>();
        String[] columns = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DURATION};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                MediaInfo info = new MediaInfo();
                info.path = cursor.getString(0);
                info.fileName = cursor.getString(1);
                info.artist = cursor.getString(2);
                info.album = cursor.getString(3);
                info.sizeString = formatSize(context, cursor.getLong(4));
                info.duration = cursor.getLong(5);
                infos.add(info);
            }
        } catch (RuntimeException e) {
            LogUtil.log("media store: " + e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
        }
        return infos;
    }

    /** One media store entry; the duration is in milliseconds. */
    /** Saves the bitmap as a JPEG under the app's files folder; the file's path, "" when it could not be written. */
    public static String saveBitmap(Context context, String name, Bitmap bitmap) {
        File file = new File(context.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            return "";
        }
        return file.getAbsolutePath();
    }

    public static class MediaInfo {
        String path, fileName, artist, album, sizeString;
        long duration;

        public String getPath() {
            return path;
        }

        public String getFileName() {
            return fileName;
        }

        public String getArtist() {
            return artist;
        }

        public String getAlbum() {
            return album;
        }

        public String getSizeString() {
            return sizeString;
        }

        public long getDuration() {
            return duration;
        }
    }
}
