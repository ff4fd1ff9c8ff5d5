package com.music.yizuu.cache.user;

import android.text.TextUtils;
import android.widget.ImageView;

import com.music.yizuu.base.App;
import com.music.yizuu.data.bean.LocalSong;
import com.music.yizuu.newplayer.player.PlayerController;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Look of shared views (the title bar's play icon is selected while the player plays), and the
 * texts sent for a downloaded file.
 */
public class ViewStyler {

    public static void refreshPlayIcon(ImageView icon) {
        if (icon == null) return;
        PlayerController player = App.getInstance() == null ? null : App.getInstance().getPlayer();
        icon.setSelected(player != null && player.isPlaying());
    }

    public static void applyStyle(ImageView icon) {
        refreshPlayIcon(icon);
    }

    /** The song's title, else the file's name without its extension. */
    public static String getTitle(LocalSong song, File file) {
        if (!TextUtils.isEmpty(song.title)) return song.title;
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** The file's extension ("mp3", "mp4" ...), empty without one. */
    public static String getVideoType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    /** The YouTube id without the format a download appends to it ("abcmp3" gives "abc"). */
    public static String getYtbId(LocalSong song) {
        return song.youtubeId == null ? "" : song.youtubeId.replaceFirst("(mp3|mp4|m4a)$", "");
    }

    public static String getFileDate(File file) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(file.lastModified()));
    }

    public static String getFileTime(File file) {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(file.lastModified()));
    }

    /** The file's size in bytes. */
    public static String getFileSize(File file) {
        return String.valueOf(file.length());
    }
}
