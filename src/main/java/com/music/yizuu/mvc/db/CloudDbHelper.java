package com.music.yizuu.mvc.db;

import com.music.yizuu.core.dao.DownloadRecordDao;

import java.util.List;

import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.mvc.model.DownloadedVideo;

/**
 * The local copy of the user's synced download history.
 */
public class CloudDbHelper {

    /** Forgets the user's synced download records (DownloadRecordDao's rows). */
    public static void deleteDownloads(List<DownloadedVideo> videos) {
        for (DownloadedVideo video : videos) {
            DownloadRecordDao.deleteById(video.id_auto_increment);
        }
    }

    public static void save(DownloadedVideo video) {
        LiteOrmHelper.getInstance().save(video);
    }
}
