/*
 * Shows a bottom-anchored dialog that lists the stored playlists and adds the songs it holds to
 * the one the user taps. It can also create a new playlist from a name typed in an input dialog
 * and fill it with those songs. onCreate wires the adapter to the shared playlists list and starts
 * loadPlaylists. Database work goes through AppRepository on the io scheduler, with results
 * delivered on the main thread. Each add or create that completes or fails reports through
 * ResultCallback and closes the dialog; autoAdd changes which toasts and analytics events fire.
 */
package com.music.yizuu.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.music.yizuu.R;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.LocalSong;
import com.music.yizuu.data.bean.PlaylistRecord;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.ll.LocalMusic;
import com.music.yizuu.ll.LocalPlayList;
import com.music.yizuu.mvc.player.UserSession;
import com.music.yizuu.ui.adapter.OnItemClickListener;
import com.music.yizuu.ui.adapter.PlaylistAdapter4;
import com.music.yizuu.ui.irecyclerview.IRecyclerView;
import com.music.yizuu.ui.widget.InputDialog;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.DebugLog;
import com.music.yizuu.util.ScreenUtil;
import com.music.yizuu.util.StatsReporter;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.core.task.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 添加到播放列表、创建新的列表
 *
 *
 */

public class AddToPlaylistDialog extends BaseDialog {

    /**
     * Built in onCreate over the same list object as playlists, so edits to that list and setData
     * calls together drive what the rows show.
     */
    PlaylistAdapter4 playlistAdapter;
    @BindView(R.id.iexi)
    View createPlayList;
    @BindView(R.id.inlf)
    IRecyclerView listView;
    @BindView(R.id.icrx)
    TextView tvCreateN;

    /**
     * Tracks to be added; may be null when passed to a constructor, which every reader checks, and
     * replaced wholesale by show(items, autoAdd).
     */
    private List<LocalMusic> songs;
    /**
     * Created in onCreate, so it stays null until the dialog is first created; filled by
     * loadPlaylists and appended to when a playlist is created.
     */
    private List<LocalPlayList> playlists;

    /**
     * Optional; when null, results are simply not reported.
     */
    ResultCallback resultCallback;
    /**
     * When true, the per-song success toast replaces the generic one, and the create row logs
     * analytics before opening the name prompt.
     */
    private boolean autoAdd = false;

    @Override
    public void refreshTexts() {
        // Label text is looked up by index in StringResources, so calling this again picks up the
        // current text set.
        tvCreateN.setText(StringResources.getInstance().getString(84));
    }

    /**
     * The no-title feature is requested here, before any content is set, because the window
     * rejects feature requests after that.
     */
    public AddToPlaylistDialog(Context context, List<LocalMusic> songs) {
        super(context, R.style.NoBackGroundDialog);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.songs = songs;
    }

    /**
     * Delegates to the two-argument constructor first, so songs is stored before the flag is set.
     */
    public AddToPlaylistDialog(Context context, List<LocalMusic> songs, boolean autoAdd) {
        this(context, songs);
        this.autoAdd = autoAdd;
    }

    /** The dialog of a download list screen: show(items, autoAdd) opens it for the picked downloads. */
    public AddToPlaylistDialog(Context context, androidx.fragment.app.Fragment screen) {
        // Starts with an empty list, so tapping a playlist adds nothing until show(items, autoAdd)
        // supplies songs.
        this(context, new ArrayList<LocalMusic>());
    }

    /** Opens the dialog for these downloads, each as the local file it was saved to. */
    public void show(List<DownloadItem> items, boolean autoAdd) {
        // A fresh list is built on each call, so songs from an earlier show are dropped.
        songs = new ArrayList<>();
        for (DownloadItem item : items) {
            LocalMusic music = new LocalMusic();
            music.setName(item.title);
            // Falls back to address only when absPath is null.
            music.setLocalPath(item.absPath != null ? item.absPath : item.address);
            // The youtube id is kept in defExtra, which later loses its last three characters when
            // stored on a playlist row.
            music.setDefExtra(item.youtube_id);
            music.setFileSize(item.totalSize);
            songs.add(music);
        }
        // Set before show so the click handlers read the value for this batch.
        this.autoAdd = autoAdd;
        show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.i24footer_scoundrel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter below receives this same instance, which loadPlaylists and onPlaylistCreated
        // then mutate.
        playlists = new ArrayList<>();
        listView.setLayoutManager(new LinearLayoutManager(mContext));
        // The list is loaded once, so pull-to-refresh and paging are switched off.
        listView.setRefreshEnabled(false);
        listView.setLoadMoreEnabled(false);
        playlistAdapter = new PlaylistAdapter4(mContext, playlists);
        // A tap adds the songs straight away, whatever autoAdd is.
        playlistAdapter.setOnItemClickListener(new OnItemClickListener<LocalPlayList>() {
            @Override
            public void onItemClick(int position, LocalPlayList localPlayList, View view) {
                addSongsToPlaylist(localPlayList.getId(), localPlayList.getName());
            }
        });
        listView.setIAdapter(playlistAdapter);
        // Runs after the adapter is attached so loaded rows can be pushed into it.
        loadPlaylists();
    }

    /**
     * Adds the songs only when autoAdd is set; otherwise selecting a playlist does nothing.
     */
    private void onPlaylistSelected(LocalPlayList localPlayList) {
        if (autoAdd) {
            addSongsToPlaylist(localPlayList.getId(), localPlayList.getName());
        }
    }

    /**
     * For each non-null song, removes an existing row for the same trimmed youtube id in this
     * playlist, then saves a new row through its own subscription. Each completion recounts the
     * playlist and refreshes its cover.
     */
    private void addSongsToPlaylist(long playlistId, final String playlistName) {
        if (songs != null && songs.size() > 0) {
            for (LocalMusic localMusic : songs) {
                if (localMusic != null) {
                    // The id keeps all but the last three characters, e.g. a 14-character defExtra
                    // gives its first 11; a value of three characters or fewer is skipped, so no
                    // old row is removed.
                    if (localMusic.getDefExtra() != null) {
                        int tempEndIndex = localMusic.getDefExtra().length() - 3;
                        if (tempEndIndex > 0 && localMusic.getDefExtra().length() > tempEndIndex) {
                            // This lookup and the delete run synchronously on the calling thread,
                            // before the asynchronous save below.
                            List<LocalSong> localSongs = LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalSong.class)
                                    .whereEquals("songId", playlistId)
                                    .whereAppendAnd()
                                    .whereEquals("youtubeId", localMusic.getDefExtra().substring(0, tempEndIndex)));
                            if (localSongs != null && localSongs.size() > 0 && localSongs.get(0) != null) {
                                LiteOrmHelper.getInstance().delete(WhereBuilder.create(LocalSong.class)
                                        .andEquals("id", localSongs.get(0).id));
                            }
                        }
                    }
                    // Type 2 and the playlist id, narrowed to int and stored in songId, tie the
                    // row to this playlist.
                    LocalSong localSong = new LocalSong();
                    localSong.setTitle(localMusic.getName());
                    localSong.setType(2);
                    localSong.setSongId((int) playlistId);
                    localSong.setArtistName("");
                    if (localMusic.getDefExtra() != null) {
                        int tempEndIndex = localMusic.getDefExtra().length() - 3;
                        if (tempEndIndex > 0 && localMusic.getDefExtra().length() > tempEndIndex) {
                            localSong.setYoutubeId(localMusic.getDefExtra().substring(0, tempEndIndex));
                        }
                    }
                    localSong.setFilesize(localMusic.getFileSize());
                    localSong.setDuration(localMusic.getDuration());
                    localSong.setAddress(localMusic.getLocalPath());
                    // One subscription per song, so the callbacks below run once for each track in
                    // the batch.
                    addSubscription(AppRepository.getInstance().createLocalSongList(localSong)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber() {
                                @Override
                                public void onStart() {
                                    // onStart fires when subscribe is called, on the thread that
                                    // called it, before the save runs.
                                    StatsReporter.reportPlaylistFavorite("" + playlistId, playlistName, false, true);
                                }

                                @Override
                                public void onCompleted() {
                                    // In autoAdd mode, onSongSaved shows its own toast instead.
                                    if (!autoAdd)
                                        ToastUtils.show(mContext, StringResources.getInstance().getString(67));

                                    // The record is re-read so its song count and cover reflect
                                    // every row now in the playlist, not just this batch.
                                    List<PlaylistRecord> localPlayListList = LiteOrmHelper.getInstance().query(QueryBuilder.create(PlaylistRecord.class)
                                            .whereIn("id", (int) playlistId));
                                    if (localPlayListList != null && localPlayListList.size() > 0) {
                                        PlaylistRecord localPlayList = localPlayListList.get(0);
                                        List<LocalSong> localSongs = null;
                                        localSongs = LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalSong.class)
                                                .whereIn("songId", playlistId));
                                        if (localSongs != null && localSongs.size() > 0) {
                                            localPlayList.setSongNumber(localSongs.size());
                                            // The cover is taken from the newest row's folder,
                                            // e.g. a file at /a/b/song.mp3 gives
                                            // /a/b/hqdefault.jpg; if the file is gone, the cover
                                            // becomes empty.
                                            if (localSongs.get(localSongs.size() - 1) != null && localSongs.get(localSongs.size() - 1).getAddress() != null) {
                                                String path = "";
                                                if (localSongs != null) {
                                                    File file = new File(localSongs.get(localSongs.size() - 1).getAddress());
                                                    if (file.exists())
                                                        path = file.getParent() + "/hqdefault.jpg";
                                                }
                                                localPlayList.setCover(path);
                                            }
                                        }

                                        // Abort as the conflict rule means a conflicting write is
                                        // rejected rather than replacing other data.
                                        LiteOrmHelper.getInstance().update(localPlayList, ConflictAlgorithm.Abort);
                                    }

                                    if (resultCallback != null) {
                                        resultCallback.onResult(true);
                                    }
                                    // Several songs complete separately, so the guard keeps later
                                    // completions from dismissing a dialog that is already closed.
                                    if (isShowing()) {
                                        dismiss();
                                    }
                                }

                                // Acts only for the save whose address equals the last song's
                                // local path, so a batch gets a single toast.
                                public void onSongSaved(LocalSong localSong) {
                                    if (songs.size() > 0 && songs.get(songs.size() - 1) != null && songs.get(songs.size() - 1).getLocalPath() != null
                                            && localSong.getAddress().equals(songs.get(songs.size() - 1).getLocalPath())) {
                                        if (autoAdd) {
                                            Analytics.logEvent("4", "3", "0", "" + playlistName, localSong.youtubeId);
                                            String result = "";
                                            if (!TextUtils.isEmpty(playlistName)) {
                                                // String 562 is used as a format with the playlist
                                                // name; an empty name falls back to a fixed English
                                                // message.
                                                result = String.format(StringResources.getInstance().getString(562), playlistName);
                                            } else {
                                                result = "Save success.";
                                            }
                                            ToastUtils.show(mContext, result);
                                        }
                                    }

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A failed save still reports false and closes the dialog;
                                    // other songs in the batch keep their own subscriptions.
                                    DebugLog.error("=dlj=", "addToLocalPlaylist=error=" + e.getMessage());
                                    if (resultCallback != null) {
                                        resultCallback.onResult(false);
                                    }
                                    if (isShowing()) {
                                        dismiss();
                                    }
                                }

                                @Override
                                public void onNext(Object o) {
                                    // The repository must emit LocalSong here, or the cast throws.
                                    onSongSaved((LocalSong) o);
                                }
                            }));
                }
            }

        }
    }

    @OnClick(R.id.iexi)
    public void onCreateListener() {
        // Without autoAdd the name prompt opens at once; with it, an action code of 2 when logged
        // in or 1 otherwise is logged, then the page event.
        if (!autoAdd) {
            showCreatePlaylistDialog();
        } else {
            if (UserSession.isLoggedIn()) {
                Analytics.logAction(2, 12);
            } else {
                Analytics.logAction(1, 12);
            }
            Analytics.logPage("4");
            showCreateDialogIfAuto();
        }

    }

    /**
     * Opens the name prompt only when autoAdd is set.
     */
    private void showCreateDialogIfAuto() {
        if (autoAdd) {
            showCreatePlaylistDialog();
        }
    }

    /**
     * Reads all playlist records off the main thread and converts each into a LocalPlayList row of
     * type 0.
     */
    public void loadPlaylists() {
        addSubscription(AppRepository.getInstance().getLocalSongNewList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load only logs, leaving the list as it was.
                        DebugLog.error("=dlj=", "LocalPlayListPresenter=error2=" + e.getMessage());
                    }

                    public void onPlaylistsLoaded(List<PlaylistRecord> localPlayListList) {
                        // A null or empty result leaves the current rows untouched rather than
                        // clearing them.
                        if (localPlayListList != null && localPlayListList.size() > 0) {
                            List<LocalPlayList> datas = new ArrayList<>();
                            for (int i = 0; i < localPlayListList.size(); i++) {
                                PlaylistRecord record = localPlayListList.get(i);
                                LocalPlayList localPlayList = new LocalPlayList();
                                localPlayList.setId((long) record.getId());
                                localPlayList.setSongNumber(record.getSongNumber());
                                localPlayList.setName(record.getName());
                                localPlayList.setCover(record.getCover());
                                localPlayList.setType(0);
                                datas.add(localPlayList);
                            }
                            // Clearing and refilling keeps the list instance the adapter was built
                            // with.
                            playlists.clear();
                            playlists.addAll(datas);
                            playlistAdapter.setData(datas);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // The repository must emit a List of PlaylistRecord for this cast to hold.
                        onPlaylistsLoaded((List<PlaylistRecord>) o);
                    }
                }));
    }


    /**
     * Asks for a name, stores a new playlist record, then inserts a row for each song into it once
     * the record comes back.
     */
    public void showCreatePlaylistDialog() {
        if (mContext == null) return;
        final InputDialog inputDialog = new InputDialog(mContext);
        inputDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String playListName = ((EditText) inputDialog.getInputView()).getText().toString().trim();
                // The name is trimmed first, so blank input shows string 112 and returns before
                // the prompt is dismissed, leaving it open.
                if (TextUtils.isEmpty(playListName)) {
                    ToastUtils.show(mContext, StringResources.getInstance().getString(112));
                    return;
                }

                PlaylistRecord localPlayList = new PlaylistRecord();
                localPlayList.setName(playListName);
                // The record's count is the number of songs about to be added, and 0 when songs is
                // null.
                if (songs != null) {
                    localPlayList.setSongNumber(songs.size());
                } else {
                    localPlayList.setSongNumber(0);
                }
                String path = "";
                // The cover follows the same rule as when adding: the folder of the last song plus
                // hqdefault.jpg, or empty if that file does not exist.
                if (songs != null && songs.size() > 0) {
                    //默认最后一首歌的图标
                    int index = songs.size() - 1;
                    LocalMusic localMusic = songs.get(index);
                    if (localMusic != null && localMusic.getLocalPath() != null) {
                        File file = new File(localMusic.getLocalPath());
                        if (file.exists())
                            path = file.getParent() + "/hqdefault.jpg";
                    }
                }
                localPlayList.setCover(path);
                // The record is saved asynchronously; onNext receives the stored record with its
                // id, which the song rows need.
                addSubscription(AppRepository.getInstance().createLocalSongNew(localPlayList)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onCompleted() {
                                ToastUtils.show(mContext, StringResources.getInstance().getString(67));
                                if (resultCallback != null) {
                                    resultCallback.onResult(true);
                                }
                                if (isShowing()) {
                                    dismiss();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                DebugLog.error("-dlj-1", "initCreatePlaylist=error1=" + e.getMessage());
                                ToastUtils.show(mContext, StringResources.getInstance().getString(154));
                                if (resultCallback != null) {
                                    resultCallback.onResult(false);
                                }
                                if (isShowing()) {
                                    dismiss();
                                }
                            }

                            // Runs on the main thread; a null record skips both the song inserts
                            // and the list update.
                            public void onPlaylistCreated(PlaylistRecord createdPlaylist) {
                                if (createdPlaylist != null) {
                                    StatsReporter.reportPlaylistFavorite("" + createdPlaylist.getId(), createdPlaylist.getName(), false, true);
                                    LocalPlayList localPlayList = new LocalPlayList();
                                    localPlayList.setType(0);
                                    localPlayList.setName(createdPlaylist.getName());
                                    // The row added to the visible list starts with a count of 0.
                                    localPlayList.setSongNumber(0);
                                    localPlayList.setId((long) createdPlaylist.getId());
                                    if (songs != null && songs.size() > 0) {
                                        for (LocalMusic localMusic : songs) {
                                            if (localMusic != null) {
                                                LocalSong localSong = new LocalSong();
                                                localSong.setTitle(localMusic.getName());
                                                localSong.setType(2);
                                                if (localMusic.getDefExtra() != null) {
                                                    int tempEndIndex = localMusic.getDefExtra().length() - 3;
                                                    if (tempEndIndex > 0 && localMusic.getDefExtra().length() > tempEndIndex) {
                                                        localSong.setYoutubeId(localMusic.getDefExtra().substring(0, tempEndIndex));
                                                    }
                                                }
                                                localSong.setSongId(createdPlaylist.getId());
                                                localSong.setArtistName("");
                                                localSong.setFilesize(localMusic.getFileSize());
                                                localSong.setDuration(localMusic.getDuration());
                                                localSong.setAddress(localMusic.getLocalPath());
                                                // Each insert runs synchronously and uses Abort as
                                                // the conflict rule; the analytics event is logged
                                                // per inserted song.
                                                LiteOrmHelper.getInstance().insert(localSong, ConflictAlgorithm.Abort);
                                                Analytics.logEvent("4", "1", "", "", localSong.getYoutubeId());
                                            }
                                        }
                                    }
                                    // Appending to the shared list and passing it to setData shows
                                    // the new playlist without reloading.
                                    playlists.add(localPlayList);
                                    playlistAdapter.setData(playlists);
                                }
                            }

                            @Override
                            public void onNext(Object o) {
                                onPlaylistCreated((PlaylistRecord) o);
                            }
                        }));
                // The prompt closes as soon as the save is started, not when it finishes.
                inputDialog.dismiss();

            }
        });

        inputDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputDialog.dismiss();
            }
        });
        // mContext must be an Activity, or this cast throws; a finishing activity gets no prompt.
        if (((Activity) mContext).isFinishing()) return;
        inputDialog.show();
    }


    @Override
    public void show() {

        // A finishing activity cannot host a window, so showing is skipped.
        if (((Activity) mContext).isFinishing()) return;
        // Window attributes are adjusted after super.show so they apply to the created window.
        super.show();
        Window window = getWindow();
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        WindowManager.LayoutParams params =
                window.getAttributes();
        params.width = ScreenUtil.getScreenWidth(mContext);
        // Full screen width and half the height, e.g. a 1920-pixel-tall screen gives a 960-pixel
        // dialog, anchored at the bottom.
        params.height = ScreenUtil.getScreenHeight(mContext) / 2;

        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
    }

    // 返回的结果
    public interface ResultCallback {
        /**
         * Receives true after a save or create completes, and false after it fails.
         */
        void onResult(boolean success);
    }


    /**
     * Only one callback is kept; a later call replaces the earlier one.
     */
    public void setResultCallback(ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }
}
