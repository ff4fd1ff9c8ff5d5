package com.music.yizuu.data;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.localplayer.manager.LocalLibraryManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * The app's local data: the local library database and the device's media.
 */
public class AppRepository {

    private static AppRepository instance;

    public static synchronized AppRepository getInstance() {
        if (instance == null) {
            instance = new AppRepository();
        }
        return instance;
    }

    /** All songs of the local library. */
    public Observable<List<LocalMusic>> queryAllLocalMusic() {
        return Observable.fromCallable(new Callable<List<LocalMusic>>() {
            @Override
            public List<LocalMusic> call() {
                return LocalLibraryManager.getInstance().getLocalMusicDao().loadAll();
            }
        });
    }

    /** The songs of the local playlist with the given id. */
    public Observable<List<LocalMusic>> queryPlayListMusic(final long playListId) {
        return Observable.fromCallable(new Callable<List<LocalMusic>>() {
            @Override
            public List<LocalMusic> call() {
                return LocalLibraryManager.getInstance().getLocalMusicDao().queryLocalPlayListLocalMusics(playListId);
            }
        });
    }

    /** The device's video files that still exist, from the MediaStore. */
    public Observable<List<File>> getLocalVideos(final Context context) {
        return Observable.fromCallable(new Callable<List<File>>() {
            @Override
            public List<File> call() {
                List<File> files = new ArrayList<>();
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Video.Media.DATA}, null, null,
                            MediaStore.Video.Media.DATE_MODIFIED + " DESC");
                    while (cursor != null && cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        if (path != null && new File(path).exists()) {
                            files.add(new File(path));
                        }
                    }
                } catch (SecurityException e) {
                    // No storage permission: no videos.
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                return files;
            }
        });
    }
}
