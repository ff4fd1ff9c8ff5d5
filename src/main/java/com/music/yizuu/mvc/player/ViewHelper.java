package com.music.yizuu.mvc.player;

import com.music.player.mvc.activity.PlaylistListActivity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.music.yizuu.cache.user.ViewStyler;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.mvc.model.HomeSection;
import com.music.yizuu.ui.activity.ContainerActivity;
import com.music.yizuu.util.Constants;

import java.io.File;
import java.util.Locale;

/**
 * Opens what a home row points to. The row comes as its JSON; its open_mode_value is the address.
 */
public class ViewHelper {

    /** The toolbar's play icon, selected while the player plays. */
    public static void bindPlayIcon(ImageView icon) {
        ViewStyler.refreshPlayIcon(icon);
    }

    public static void setupIcon(ImageView icon) {
        bindPlayIcon(icon);
    }

    public static void applyRipple(ImageView icon) {
        bindPlayIcon(icon);
    }

    /** A module's playlists (its list, given as JSON) on their own screen. */
    public static void openPlaylist(Context context, String playlistJson) {
        Intent intent = new Intent(context, PlaylistListActivity.class);
        intent.putExtra(PlaylistListActivity.jsonDataKey, playlistJson);
        context.startActivity(intent);
    }

    /** In the browser. */
    public static void openBrowser(Context context, String sectionJson) {
        HomeSection section = JsonUtils.fromJson(sectionJson, HomeSection.class);
        if (section == null || TextUtils.isEmpty(section.open_mode_value)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(section.open_mode_value));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** As a page inside the app, titled with the row's name. */
    public static void openPage(Context context, String sectionJson) {
        HomeSection section = JsonUtils.fromJson(sectionJson, HomeSection.class);
        if (section == null || TextUtils.isEmpty(section.open_mode_value)) {
            return;
        }
        ContainerActivity.openWithTitle(context, section.open_mode_value, section.name, "3");
    }

    /** In whichever app handles the link. */
    public static void openLink(Context context, String sectionJson) {
        HomeSection section = JsonUtils.fromJson(sectionJson, HomeSection.class);
        if (section == null) {
            return;
        }
        Constants.openLink(context, section.open_mode_value);
    }

    /** The file's size in the largest unit that keeps it at 1 or more, e.g. "3.25 MB". */
    /** The downloads icon shows itself selected while a download runs. */
    public static void refresh(android.view.View icon) {
        icon.setSelected(com.music.yizuu.util.DownloadManager2.getInstance().isDownloading());
    }

    /** A download's thumbnail lies beside it in its folder as hqdefault.jpg. */
    public static String getThumbnailPath(File file) {
        return file.getParent() + "/hqdefault.jpg";
    }

    public static String formatFileSize(File file) {
        double size = file.length();
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, unit == 0 ? "%.0f %s" : "%.2f %s", size, units[unit]);
    }

    /** The poster saved beside a downloaded file (hqdefault.jpg in its folder). */
    public static String getPosterPath(File file) {
        return new File(file.getParentFile(), "hqdefault.jpg").getPath();
    }

    public static void bindIcon(android.view.View icon) {
        refresh(icon);
    }

    public static void reset(android.view.View icon) {
        refresh(icon);
    }
}
