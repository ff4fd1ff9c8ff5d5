package com.music.yizuu.mvc.db;

import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.mvc.model.DownloadedVideo;

/**
 * The local copy of the user's synced download history.
 */
public class CloudDbHelper {

    public static void save(DownloadedVideo video) {
        LiteOrmHelper.getInstance().save(video);
    }
}
