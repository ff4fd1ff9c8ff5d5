package com.music.yizuu.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.util.core.entity.VideoFormat;

import org.schabi.newpipe.extractor.stream.VideoStream;

import java.io.File;

/**
 * Downloads through the system DownloadManager: each request is enqueued there, into the app's
 * download folder, and recorded as a DownloadItem row whose downTagId is the system's id, so the
 * downloads screen lists it and asks the system for its progress.
 */
public class DownloadManager3 {
    private static DownloadManager3 instance;

    private final Context context;

    private DownloadManager3(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadManager3 getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager3(context);
        }
        return instance;
    }

    /** The video of the picked format, saved as an mp4 named after its title. */
    public long addDownload(Context context, VideoFormat format, String url) {
        return enqueue(TextUtils.isEmpty(format.title) ? format.videoId : format.title, format.videoId + "mp4", url, false);
    }

    /** The stream, saved as an mp3 named after the given name and keyed by fileKey. */
    public long startDownload(Context context, String name, String fileKey, VideoStream stream) {
        return enqueue(name, fileKey + "mp3", stream.url, true);
    }

    private long enqueue(String title, String key, String url, boolean audio) {
        File file = new File(PathUtil.getDownloadDir(context), title.replaceAll("[\\\\/:*?\"<>|]", "_") + (audio ? ".mp3" : ".mp4"));
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(title)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationUri(Uri.fromFile(file));
        long id = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        DownloadItem item = new DownloadItem();
        item.id = DownloadManager2.getInstance().newId();
        item.downTagId = id;
        item.youtube_id = key;
        item.title = title;
        item.fileName = file.getName();
        item.address = file.getAbsolutePath();
        item.downUrl = url;
        item.isAudio = audio;
        item.type = 3;
        item.downStatus = 1;
        LiteOrmHelper.getInstance().save(item);
        DownloadManager2.getInstance().refresh();
        return id;
    }
}
