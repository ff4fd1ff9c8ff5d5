/*
 * loadMusic runs one job on the IO scheduler: scan MediaStore, merge the results with the library
 * rows by path, write them back in one transaction, and fill the cover cache for new paths. The
 * result replaces musics on the main thread, and playAll, loadSource and renameMusic work from
 * that list. coverCache is shared with the view through getCoverCache; refreshMusic empties it so
 * covers are read again, while rescan keeps it.
 */
package com.music.yizuu.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;

import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.ll.db.greendao.LocalMusicDao;
import com.music.yizuu.ll.utils.MusicScanner;
import com.music.yizuu.localplayer.manager.LocalLibraryManager;
import com.music.yizuu.mvp.view.FolderSongsView;
import com.music.yizuu.presenter.BasePresenter;
import com.music.yizuu.ui.activity.LocalSongPickActivity;
import com.music.yizuu.ui.dialogs.RenameDialog2;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Scans the device's music (MediaStore), keeps it in the local library database and hands it to
 * the view, with the songs' embedded covers keyed by path.
 */
public class FolderSongsPresenter extends BasePresenter<FolderSongsView> {

    private final Context context;
    /**
     * A concurrent map because the IO job writes it while the main thread may read it through
     * getCoverCache.
     */
    private final Map<String, Bitmap> coverCache = new ConcurrentHashMap<>();
    /**
     * Empty until the first load succeeds; a failed load leaves the previous list in place.
     */
    private List<LocalMusic> musics = new ArrayList<>();

    public FolderSongsPresenter(FolderSongsView view, Context context) {
        super(view);
        this.context = context;
    }

    public void loadMusic() {
        if (view != null) {
            view.onLoadStart();
        }
        addSubscription(Observable.fromCallable(new Callable<List<LocalMusic>>() {
            @Override
            public List<LocalMusic> call() {
                List<LocalMusic> scanned = MusicScanner.scan(context);
                LocalMusicDao dao = LocalLibraryManager.getInstance().getLocalMusicDao();
                Map<String, LocalMusic> library = new HashMap<>();
                // If two rows share a path, the later one in loadAll's order wins.
                for (LocalMusic music : dao.loadAll()) {
                    library.put(music.getLocalPath(), music);
                }
                for (LocalMusic music : scanned) {
                    // A song the library knows keeps its row (playlists join it by id) and its folder.
                    LocalMusic known = library.get(music.getLocalPath());
                    if (known != null) {
                        music.setId(known.getId());
                        music.setLeaderId(known.getLeaderId());
                    }
                }
                // All scanned songs are written in one transaction; rows whose path was not
                // scanned are not deleted here.
                dao.insertOrReplaceInTx(scanned);
                for (LocalMusic music : scanned) {
                    // A path's cover is read once and then reused until refreshMusic clears the
                    // map.
                    if (!coverCache.containsKey(music.getLocalPath())) {
                        Bitmap cover = readCover(music.getLocalPath());
                        // Songs without embedded art get no entry, so their files are opened again
                        // on every load.
                        if (cover != null) {
                            coverCache.put(music.getLocalPath(), cover);
                        }
                    }
                }
                return scanned;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<LocalMusic>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.onLoadEnd();
                    // A failed load is shown like an empty one, as null.
                    view.showLocalMusics(null);
                }
            }

            @Override
            public void onNext(List<LocalMusic> localMusics) {
                musics = localMusics;
                if (view != null) {
                    view.onLoadEnd();
                    // The view gets null for no songs, never an empty list.
                    view.showLocalMusics(localMusics.isEmpty() ? null : localMusics);
                }
            }
        }));
    }

    public void refreshMusic() {
        // Clearing first makes the load read every cover again.
        coverCache.clear();
        loadMusic();
    }

    /** Scans again; with resetCount the view's song count is cleared first. */
    public void rescan(boolean resetCount) {
        if (resetCount && view != null) {
            view.resetSongCount();
        }
        loadMusic();
    }

    /** Opens the batch screen over all local songs. */
    public void switchSource(int source) {
        Intent intent = new Intent(context, LocalSongPickActivity.class);
        intent.putExtra(LocalSongPickActivity.EXTRA_IS_ALL_LOCAL, true);
        context.startActivity(intent);
    }

    /** Plays all loaded songs from the first. */
    public void loadSource(int source) {
        if (musics != null && !musics.isEmpty()) {
            // Plays from index 0 with type 3; nothing happens while no songs are loaded.
            PlayerLauncher.play(context, musics, 0, source, 3);
        }
    }

    /** Plays the loaded songs that lie under folderPath, from the first. */
    public void playAll(int source, String folderPath) {
        List<LocalMusic> list = new ArrayList<>();
        // Adds a trailing separator so only whole folder names match; example: /music/rock becomes
        // /music/rock/, which matches /music/rock/a.mp3 but not /music/rocks/b.mp3. A null
        // folderPath matches every song.
        String prefix = folderPath == null || folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator;
        for (LocalMusic music : musics) {
            if (folderPath == null || music.getLocalPath().startsWith(prefix)) {
                list.add(music);
            }
        }
        if (!list.isEmpty()) {
            PlayerLauncher.play(context, list, 0, source, 3);
        }
    }

    /**
     * The track menu's rename: asks for the new title, renames the file (its extension kept) and
     * its library record, and shows the loaded songs again.
     */
    public void renameMusic(final LocalMusic music) {
        final File file = new File(music.getLocalPath());
        final String name = file.getName();
        // dot > 0 treats a name whose only dot comes first as having no extension; example:
        // song.mp3 gives dot 4, suggested title song and kept .mp3; .hidden gives dot 0 and the
        // whole name.
        final int dot = name.lastIndexOf('.');
        new RenameDialog2(context, StringResources.getInstance().getString(535), dot > 0 ? name.substring(0, dot) : name,
                new RenameDialog2.RenameListener() {
                    @Override
                    public void onConfirm(String title) {
                        // The new file stays in the same folder and takes the old extension after
                        // the typed title.
                        File renamed = new File(file.getParentFile(), title + (dot > 0 ? name.substring(dot) : ""));
                        // On a failed rename the toast shows and no record or cache entry changes.
                        if (!file.renameTo(renamed)) {
                            ToastUtil.show(context, StringResources.getInstance().getString(552));
                            return;
                        }
                        // Dropped under the old path before the path changes; the new path's cover
                        // is read on the next load.
                        coverCache.remove(music.getLocalPath());
                        music.setName(renamed.getName());
                        music.setLocalPath(renamed.getPath());
                        // Only a song with a library row is written back; the in-memory object
                        // changes either way.
                        if (music.getId() != null) {
                            LocalLibraryManager.getInstance().getLocalMusicDao().update(music);
                        }
                        // Both paths go to the media scanner so the old entry and the new file are
                        // both rescanned.
                        MediaScannerConnection.scanFile(context, new String[]{file.getPath(), renamed.getPath()}, null, null);
                        ToastUtil.show(context, StringResources.getInstance().getString(431));
                        if (view != null) {
                            // Shows musics again; the renamed object is changed in place, so it
                            // shows its new name if it is in that list.
                            view.showLocalMusics(musics);
                        }
                    }

                    @Override
                    public void onDismissed(String title) {
                    }
                }).show();
    }

    public Map<String, Bitmap> getCoverCache() {
        return coverCache;
    }

    public Map<String, Bitmap> getSortedMusic() {
        return coverCache;
    }

    private static Bitmap readCover(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            byte[] art = retriever.getEmbeddedPicture();
            return art == null ? null : BitmapFactory.decodeByteArray(art, 0, art.length);
        } catch (Exception e) {
            // Any failure, such as an unreadable file, yields null instead of failing the scan.
            return null;
        } finally {
            try {
                // Released in every case; an error on release is dropped so it cannot replace the
                // result.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
