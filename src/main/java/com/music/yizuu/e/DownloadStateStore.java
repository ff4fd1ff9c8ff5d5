package com.music.yizuu.e;

import android.content.Context;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.db.LiteOrmHelper;

import java.util.List;

/**
 * Writes a task's state (status, progress, sizes, url, path) into its stored DownloadItem row,
 * making the row when there is none yet, and marks the row as the service's (type 3).
 */
public class DownloadStateStore {

    private static DownloadStateStore instance;

    public static synchronized DownloadStateStore getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadStateStore();
        }
        return instance;
    }

    public synchronized void save(FileInfo info) {
        List<DownloadItem> rows = LiteOrmHelper.getInstance().query(QueryBuilder.create(DownloadItem.class).whereIn("youtube_id", info.youtubeId));
        DownloadItem item;
        if (rows != null && rows.size() > 0) {
            item = rows.get(0);
        } else {
            item = new DownloadItem();
            item.id = System.currentTimeMillis();
            item.youtube_id = info.youtubeId;
            item.fileName = info.name;
            item.isAudio = info.isAudio;
            item.videoType = info.videoType;
            item.videoFormat = info.type;
        }
        // The service holds the download now, and restores it as it comes up.
        item.type = 3;
        item.downStatus = info.status;
        item.downUrl = info.url;
        item.address2 = info.path;
        item.address = info.getCompletedFilePath();
        item.progress = info.progress;
        item.bytes_total = info.totalSize;
        item.totalSize = info.totalSize;
        item.byte_downed = info.loadingLength;
        item.speed = info.speed;
        if (info.errorinfo != null) {
            item.error_Analytical_Info = info.errorinfo;
        }
        LiteOrmHelper.getInstance().save(item);
    }

    public synchronized void saveWithError(FileInfo info, String error) {
        info.errorinfo = error;
        save(info);
    }
}
