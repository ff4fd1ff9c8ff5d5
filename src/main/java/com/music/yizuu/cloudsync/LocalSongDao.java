package com.music.yizuu.cloudsync;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.LocalSong;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.mvc.repository.DownloadRepository;
import com.music.yizuu.util.LocalMusicFactory;

import java.util.List;

/** The songs stored on the device: the finished downloads (downStatus 8). */
public class LocalSongDao {

    public static List<LocalSong> getAllSongs() {
        return LocalMusicFactory.toLocalSongs(LiteOrmHelper.getInstance().query(
                QueryBuilder.create(DownloadItem.class).whereEquals("downStatus", 8)), 0);
    }

    public static List<DownloadItem> getAll() {
        return LiteOrmHelper.getInstance().query(
                QueryBuilder.create(DownloadItem.class).whereEquals("downStatus", 8));
    }

    /** The song downloads (the local songs page lists them). */
    public static List<DownloadItem> loadAll() {
        return DownloadRepository.getAllDownloads();
    }

    /** Sorts the songs as chosen (101 newest first, 102 by title) and keeps the choice. */
    public static void saveSortedSongs(int sortType, List<DownloadItem> songs) {
        DownloadRepository.sortAndSave(sortType, songs);
    }
}
