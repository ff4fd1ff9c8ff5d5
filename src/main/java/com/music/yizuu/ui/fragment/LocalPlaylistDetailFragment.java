/*
 * Shows one playlist's songs and lets the user play them, pick some in an edit mode, delete them
 * or add them to another list. loadData picks the source: with isLoggedIn false (always so for
 * listType 0) rows come from the local LiteOrm table for albumId and are turned into Song objects,
 * otherwise initEmptyState asks the server and onDataLoaded converts the reply. Both paths fill
 * two parallel lists, songs for the adapter and dbSongs for the play queue, which must stay
 * aligned by index. A header row drives play-all and the edit toggle. Deletions are routed by
 * login state and listType, then refresh the adapter and post RxBus events so other screens can
 * update.
 */
package com.music.yizuu.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.DataHolder;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.PlaylistResponse2;
import com.music.yizuu.data.bean.LocalSong;
import com.music.yizuu.data.bean.PlaylistRecord;
import com.music.yizuu.data.bean.PlayMode;
import com.music.yizuu.data.bean.PlayList;
import com.music.yizuu.data.bean.SongSource;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.data.bean.StatusResponse;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.data.event.ICallback;
import com.music.yizuu.data.event.PlayListUpdatedEvent;
import com.music.yizuu.core.ui.LoadingDialog;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.newplayer.player.BackgroundPlayer;
import com.music.yizuu.newplayer.playlist.PlayQueue;
import com.music.yizuu.newplayer.playlist.PlayQueueItem;
import com.music.yizuu.newplayer.playlist.SongListPlayQueue;
import com.music.yizuu.newplayer.util.PlayServiceIntents;
import com.music.yizuu.ui.adapter.PlaylistSongAdapter;
import com.music.yizuu.callback.PermissionCallback;
import com.music.yizuu.ui.popwindow.AddSongPopup;
import com.music.yizuu.ui.popwindow.PlayQueuePopup;
import com.music.yizuu.ui.popwindow.SongMenuDialog;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.ShareUtil;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.LogUtil;
import com.shapps.mintubeapp.event.RefreshEvent;
import com.shapps.mintubeapp.eventbus.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.schabi.newpipe.extractor.playlist.PlaylistInfo;

import retrofit2.Call;
import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * A playlist detail screen whose data comes either from local database rows or from a server
 * reply, chosen once in onCreate and used by loadData, the click handlers and the delete paths.
 */
public class LocalPlaylistDetailFragment extends PlaylistDetailFragment {
    public static final String PLAY_LIST_KEY = "KEY_PLAY_LIST";
    /**
     * Holds the simple class name, so subclasses report their own name.
     */
    private String tag = getClass().getSimpleName();
    private PlaylistSongAdapter songAdapter;
    /**
     * The list shown by the adapter and handed to the player. It stays null until a load or a
     * delete assigns it, and several checks below treat null and empty alike as an empty playlist.
     */
    private List<Song> songs;
    @BindView(R.id.ijkf)
    View mDelt;
    @BindView(R.id.ipfw)
    View mAddto;
    @BindView(R.id.iiba)
    View mBtmView;
    @BindView(R.id.iogz)
    View mEmpty;

    /**
     * Select-all box that lives in the host activity's layout, not in this fragment's view, so it
     * may be null when the activity has no such view.
     */
    CheckBox checkBox;
    /**
     * sourceFrom only picks the empty-state text (7 and 8 have their own messages). listType picks
     * the delete path in removeSongsFromList and gates analytics (0) and the delete button (2).
     */
    int sourceFrom, listType;
    /**
     * isLoggedIn chooses server data over local rows and server deletes over local deletes.
     */
    boolean isLoaded = false, isLoggedIn = false;
    String title, albumId;

    View headerView;
    /**
     * Last song tapped. It is only overwritten when the tapped item is a Song, so otherwise it
     * keeps its earlier value.
     */
    Song selectedSong = null;
    View playAllView;
    View editView;
    TextView editTextView;

    @BindView(R.id.icgl)
    TextView tv_desc_nodata;

    /**
     * True while the header's edit button has switched the list into selection mode. Only
     * toggleFavorite flips it.
     */
    boolean editMode = false;
    /**
     * Rows that back the play queue. Entry i must describe the same track as songs entry i,
     * because both lists are indexed with the same position when playback starts.
     */
    private List<LocalSong> dbSongs;

    /**
     * Shown while playback is being prepared and dismissed in onResume and onPause, which also
     * covers the moment the player screen takes over.
     */
    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog needs a Context, so it is only created when the fragment is already attached.
        if (getContext() != null)
            loadingDialog = new LoadingDialog(getContext());
        // Arguments must be present: getArguments() is dereferenced without a check. A missing
        // SOURCE_FROM falls back to 4, which matches neither empty-state case.
        sourceFrom = getArguments().getInt("SOURCE_FROM", 4);
        listType = getArguments().getInt(SongSource.class.getSimpleName());
        title = getArguments().getString("BUNDLE_KEY_TITLE", null);
        LogUtil.log("Agku==type>>" + listType);

        albumId = getArguments().getString("ALBUMID");
        LogUtil.log("Agku==ALBUMID>>" + albumId);
        if (getActivity() != null)
            checkBox = getActivity().findViewById(R.id.inns);
        // Listener is attached once here, so unchecking the box in toggleFavorite also deselects
        // every row through selectAll(false).
        if (checkBox != null)
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (songAdapter != null)
                        songAdapter.selectAll(isChecked);
                }
            });
        isLoggedIn = App.sharedPrefs.getBoolean("IS_LOGIN", false);

        // List type 0 always reads local data, whatever the stored login flag says.
        if (listType == 0) {
            isLoggedIn = false;
        }
    }

    @Override
    protected void loadData(BaseListFragment.DataCallback callback) {
        // Local path. albumId is both the key for the songId column and, later, the id of the
        // PlaylistRecord row.
        if (!isLoggedIn) {
            if (albumId != null && albumId.length() > 0) {
                // Integer.valueOf throws NumberFormatException if albumId is not a decimal
                // integer, so this branch needs a numeric id. The query returns every LocalSong
                // whose songId equals it.
                dbSongs = LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalSong.class).whereIn("songId", Integer.valueOf(albumId)));
                songs = new ArrayList<>();
                if (dbSongs != null && dbSongs.size() > 0) {
                    for (LocalSong dbSong : dbSongs) {
                        // Type 1 rows are streamed tracks: the cover is the YouTube thumbnail
                        // built from the youtube id, and the Song keeps type 1.
                        if (dbSong.getType() == 1) {
                            Song song = new Song(dbSong.getTitle(), "https://i.ytimg.com/vi/" + dbSong.getYoutubeId() + "/hqdefault.jpg", "",
                                    dbSong.getArtistName(), dbSong.getYoutubeId());
                            song.setId(dbSong.id);
                            song.setType(1);
                            song.youtube_id = dbSong.youtubeId;
                            songs.add(song);
                        } else {
                            // Other rows point at a file. When it exists the Song is local (type
                            // 3) and its cover is hqdefault.jpg in the same folder, so
                            // /music/a/track.mp3 gives /music/a/hqdefault.jpg.
                            File f = new File(dbSong.getAddress());
                            if (f.exists()) {
                                String cover = f.getParent() + "/hqdefault.jpg";
                                Song song = new Song(dbSong.getTitle(), cover, "",
                                        dbSong.getArtistName(), "");
                                song.setId(dbSong.id);
                                song.youtube_id = dbSong.youtubeId;
                                song.setType(3);
                                songs.add(song);
                            } else {
                                // The file is gone. Without a youtube id the song stays local
                                // (type 3) with no cover. With one it falls back to a streamed
                                // song (type 1) with the thumbnail.
                                if (TextUtils.isEmpty(dbSong.getYoutubeId())) {
                                    Song song = new Song(dbSong.getTitle(), "", "",
                                            dbSong.getArtistName(), "");
                                    song.setId(dbSong.id);
                                    song.setType(3);
                                    song.youtube_id = dbSong.youtubeId;
                                    songs.add(song);
                                } else {
                                    Song song = new Song(dbSong.getTitle(), "https://i.ytimg.com/vi/" + dbSong.getYoutubeId() + "/hqdefault.jpg", "",
                                            dbSong.getArtistName(), dbSong.getYoutubeId());
                                    song.setId(dbSong.id);
                                    song.youtube_id = dbSong.youtubeId;
                                    song.setType(1);
                                    songs.add(song);
                                }
                            }
                        }
                    }

                }
            }
            // songs is still null only when albumId was empty and nothing assigned it earlier. An
            // existing but empty playlist gives an empty list, which still takes the onDataLoaded
            // path, where the empty state is shown.
            if (songs == null) {
                callback.onLoadFailed("Empty");
            } else {
                callback.onDataLoaded(null);
            }
        } else {
            // Logged-in path: the reply is fetched asynchronously and reaches the same callback.
            initEmptyState();
        }
    }

    /**
     * Removes duplicates by Song's equals and hashCode through a HashSet, then refills the same
     * list in place. The new order follows the set's iteration, not the input, and the caller's
     * list object is changed and returned.
     */
    public static List distinctSongs(List<Song> list) {
        HashSet uniqueSongs = new HashSet(list);
        list.clear();
        list.addAll(uniqueSongs);
        return list;
    }

    /**
     * Fetches the server copy of playlist albumId for the stored login ids. Any null response,
     * null body, network failure or empty albumId ends in onLoadFailed("Empty").
     */
    private void initEmptyState() {
        String tpid = (String) SharedPrefs.get(getActivity(), "LOGIN_TPID", "");
        String userId = (String) SharedPrefs.get(getActivity(), "LOGIN_USERID", "");
        if (!TextUtils.isEmpty(albumId)) {
            DataSource.onShowPlayList(albumId, userId, tpid, new ICallback<PlaylistResponse2>() {
                @Override
                public void onResponse(Call<PlaylistResponse2> call, Response<PlaylistResponse2> response) {
                    super.onResponse(call, response);
                    if (response != null && response.body() != null) {
                        PlaylistResponse2 body = response.body();
                        callback.onDataLoaded(body);
                    } else {
                        callback.onLoadFailed("Empty");
                    }

                }

                @Override
                public void onFailure(Call<PlaylistResponse2> call, Throwable t) {
                    super.onFailure(call, t);
                    callback.onLoadFailed("Empty");
                }
            });

        } else {
            callback.onLoadFailed("Empty");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (listType == 0) {
            if (v.getId() == R.id.ipoh) {
                Analytics.track(1, "0");
            } else if (v.getId() == R.id.iozq) {
                Analytics.track(2, "0");
            }
        }
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Starts empty. Data arrives later through setData, and showAd needs this instance to
        // exist before it adds the header.
        songAdapter = new PlaylistSongAdapter(new ArrayList<Song>());
        songAdapter.setOnItemClickListener(this);
        songAdapter.setOnItemChildClickListener(this);
        return songAdapter;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Builds the header, which needs songAdapter, so it runs after super.onViewCreated.
        showAd();

        // List type 2 hides the delete button, so that type gets no delete from the bottom bar.
        if (listType == 2) {
            mDelt.setVisibility(View.GONE);
        } else {
            mDelt.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onDataLoaded(PlaylistResponse2 body) {
        // A null body comes from the local path in loadData, which keeps the songs it built. A
        // non-null body replaces them with the server list, or with null when that list is missing
        // or empty.
        if (body != null) {
            if (body.getData() != null && body.getData().getSongs_info() != null && body.getData().getSongs_info().size() > 0)
                songs = body.getData().getSongs_info();
            else
                songs = null;
            // A server list has no stored rows, so the queue's rows are made from its songs, one
            // each, in the same order.
            dbSongs = new ArrayList<>();
            if (songs != null) {
                for (Song song : songs) {
                    LocalSong dbSong = new LocalSong();
                    dbSong.setType(1);
                    dbSong.setYoutubeId(song.youtube_id);
                    dbSong.setTitle(song.song_name);
                    dbSong.setArtistName(song.artist_name);
                    dbSongs.add(dbSong);
                }
            }
        }
        // Empty result: the two known sourceFrom values get their own text, then onLoadFailed
        // applies the shared empty handling.
        if (songs == null || songs.size() == 0) {
            switch (sourceFrom) {
                case 7:
                    if (mEmpty != null)
                        mEmpty.setVisibility(View.VISIBLE);
                    tv_desc_nodata.setText(StringResources.getInstance().getString(5));
                    break;
                case 8:
                    if (mEmpty != null)
                        mEmpty.setVisibility(View.VISIBLE);
                    tv_desc_nodata.setText(StringResources.getInstance().getString(28));
                    break;
            }
            onLoadFailed("Empty");
        }
        // The adapter always gets a non-null list, so later code can call songs.size() after any
        // load.
        if (songs == null)
            songs = new ArrayList<>();
        songAdapter.setData(songs);

    }

    @Override
    protected void onLoadFailed(String reason) {
        // Only when nothing is shown. isAdded() guards the text because StringResources may be
        // reached after the fragment is detached.
        if (songs == null || songs.size() == 0) {
            switch (sourceFrom) {
                case 7:
                    if (mEmpty != null)
                        mEmpty.setVisibility(View.VISIBLE);
                    if (isAdded())
                        tv_desc_nodata.setText(StringResources.getInstance().getString(5));
                    break;
                case 8:
                    if (mEmpty != null)
                        mEmpty.setVisibility(View.VISIBLE);
                    if (isAdded())
                        tv_desc_nodata.setText(StringResources.getInstance().getString(28));
                    break;
            }
            // Logged-in favorite-song lists show message 28 whatever sourceFrom is.
            if (isLoggedIn && listType == SongSource.FAVORITESONG.ordinal()) {
                if (mEmpty != null)
                    mEmpty.setVisibility(View.VISIBLE);
                if (isAdded())
                    tv_desc_nodata.setText(StringResources.getInstance().getString(28));
            }
        }
        // The empty state replaces the generic error view, so that view is hidden after every
        // failure.
        if (error != null) {
            error.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
        // The adapter position indexes songs, and the same position is reused below as the index
        // into dbSongs.
        if (adapter.getItem(position) instanceof Song)
            selectedSong = (Song) adapter.getItem(position);
        if (selectedSong == null)
            return;
        logAction(1);

        if (loadingDialog != null) {
            loadingDialog.show();
        }

        // The queue and preferences are prepared off the main thread. Only the launch itself is
        // posted back to the main thread.
        ThreadUtils.runBackground(new Runnable() {
            @Override
            public void run() {
                final PlayList playList = new PlayList();
                playList.songs = songs;
                DataSource.playList.playMode = PlayMode.LIST;
                playList.playingIndex = position;
                if (listType == 0)
                    Analytics.track(3, "" + selectedSong.getYoutube_id());

                playList.numOfSongs = songs.size();
                // DataSource.playList is global state that other screens read, so it is replaced
                // before the player starts.
                DataSource.playList = playList;
                PlaylistInfo playlistInfo = new PlaylistInfo();
                // The queue is built from dbSongs, not songs, at the same index. This lines up
                // because every LocalSong row yields exactly one Song, in query order, in loadData
                // and deleteSongs, and every served Song one row in onDataLoaded.
                final PlayQueue queue = new SongListPlayQueue(
                        playlistInfo.getServiceId(),
                        playlistInfo.url,
                        playlistInfo.getNextUrl(),
                        dbSongs,
                        playList.playingIndex);

                SharedPrefs.put(AppContextHolder.get(), "MUSIC_TYPE2", true);

                // In download mode, or with the priority switch on, the player is given the
                // row-based queue and listType. Otherwise it is given the Song PlayList with its
                // playingIndex.
                final boolean isDownMode = PrefUtil.getBoolean(getActivity(), "DOWNLOAD_MODE", false)
                        || (boolean) SharedPrefs.get(getActivity(), "PRIORITY_SWITCH_STATUS", false);

                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (isDownMode) {
                            if (queue != null) {
                                PlayerLauncher.launch(getActivity(), queue, listType, 0, 111, 1);
                            }
                        } else {
                            PlayerLauncher.launch(getActivity(), playList, 0, 0, true, 111, 1, null);
                        }
                    }
                });
            }
        });


    }

    /**
     * Starts BackgroundPlayer with the queue. playImmediately selects the append intent, otherwise
     * the player intent is used. From Android O on it uses startForegroundService, which requires
     * the service to enter the foreground promptly.
     */
    private static void startPlayerService(Context context, PlayQueue playQueue, boolean playImmediately) {
        if (playImmediately) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(PlayServiceIntents.getAppendIntent(context, BackgroundPlayer.class, playQueue));
            } else
                context.startService(PlayServiceIntents.getAppendIntent(context, BackgroundPlayer.class, playQueue));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(PlayServiceIntents.getPlayerIntent(context, BackgroundPlayer.class, playQueue));
            } else
                context.startService(PlayServiceIntents.getPlayerIntent(context, BackgroundPlayer.class, playQueue));
        }
    }

    @Override
    public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
        switch (view.getId()) {
            // Row menu button: opens the song menu for that row's Song, ignoring items that are
            // not Songs.
            case R.id.iabv:
                Song mSong = null;
                if (adapter.getItem(position) instanceof Song)
                    mSong = (Song) adapter.getItem(position);
                if (mSong == null)
                    return;
                if (listType == 0)
                    Analytics.track(5, "" + mSong.getYoutube_id());
                showSongMenu(mSong);
                break;
            case R.id.ipqi:
                // Stores a preference flag and redraws the rows right away, before the permission
                // prompt, so the rows are redrawn even if permission is refused.
                PrefUtil.putBoolean(getActivity(), "DOWN_PlayListNew_RED", true);
                songAdapter.notifyDataSetChanged();
                requestPermission(new PermissionCallback() {
                    @Override
                    public void onSucceed(int requestCode) {
                        // The item is read again inside the callback, because permission can be
                        // granted after some delay and only position was captured.
                        Song selectedSong = null;
                        if (adapter.getItem(position) instanceof Song)
                            selectedSong = (Song) adapter.getItem(position);
                        if (selectedSong == null)
                            return;
                        logAction(7);

                        if (selectedSong != null && selectedSong.getYoutube_id() != null &&
                                !TextUtils.isEmpty(selectedSong.getYoutube_id()) && getActivity() != null) {
                            Song song = new Song(selectedSong.getSong_name(), "", "",
                                    selectedSong.getArtist_name(), selectedSong.getYoutube_id());
                            List<Song> songList = new ArrayList<>();
                            songList.add(song);
                            if (listType == 0) {
                                Analytics.track(4, "" + selectedSong.getYoutube_id());
                            }
                        } else if (selectedSong != null && selectedSong.getType() == 3) {
                            ToastUtils.show(getActivity(), StringResources.getInstance().getString(116));
                        }
                    }
                });
                break;
        }
    }

    public void showSongMenu(Song song) {
        // 111 and 1 are passed unchanged to the menu, as they are to PlayerLauncher elsewhere in
        // this class.
        final SongMenuDialog songMenu = new SongMenuDialog(getActivity(), searchWord, song, 111, 1);
        songMenu.setListener(new SongMenuDialog.SongMenuListener() {
            @Override
            public void onSongSelected(Song deletSong) {
                logAction(10);
                // A null selection only closes the menu. Otherwise the song goes through
                // deleteSongs, which edits the local database whatever the login state.
                if (deletSong == null) {
                    if (songMenu.isShowing()) {
                        songMenu.dismiss();
                    }
                    return;
                }
                List<Song> delSongs = new ArrayList<>();
                delSongs.add(deletSong);
                deleteSongs(delSongs);
                if (songMenu.isShowing()) {
                    songMenu.dismiss();
                }
            }

            @Override
            public void onFirstAction() {
                logAction(8);
            }

            @Override
            public void onSecondAction() {
                logAction(9);
            }
        });
        if (!songMenu.isShowing()) {
            songMenu.show();
        }
    }

    // Reloads the remote playlist when a favorite change is posted on the bus.
    @Override
    protected Subscription createSubscription() {
        return RxBus.getInstance().
                toObservable().
                observeOn(AndroidSchedulers.mainThread()).
                doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        // Only the logged-in view reloads, and only for the exact string event.
                        // deleteSongsFromServer posts that same string, so its own success also
                        // causes a second reload here.
                        if (isLoggedIn) {
                            if (event.equals("FAV_OR_UNFAV_PLAYLIST"))
                                initEmptyState();
                        }
                    }
                }).
                subscribe(RxBus.defaultSubscriber());
    }

    private void updateEditMode(boolean isEditMode) {
        if (isEditMode) {
            if (mBtmView != null) {
                // The Add-to button is offered only in download mode or with the priority switch
                // on. The whole bar is skipped if its view was not bound.
                if (PrefUtil.getBoolean(getActivity(), "DOWNLOAD_MODE", false) ||
                        (boolean) SharedPrefs.get(getActivity(), "PRIORITY_SWITCH_STATUS", false)) {
                    mAddto.setVisibility(View.VISIBLE);
                } else {
                    mAddto.setVisibility(View.GONE);
                }
                mBtmView.setVisibility(View.VISIBLE);
            }
        } else {
            if (mBtmView != null)
                mBtmView.setVisibility(View.GONE);
        }
    }

    private void showAd() {
        // songAdapter must already exist before the header is added. It is assigned in createAdapter.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.d2attributed_preview, null);
        songAdapter.addHeaderView(headerView);
        playAllView = headerView.findViewById(R.id.iknj);
        editView = headerView.findViewById(R.id.iizq);
        editTextView = headerView.findViewById(R.id.injp);
        editTextView.setText(StringResources.getInstance().getString(449));

        playAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logAction(2);
                Song selectedSong = null;
                // getItem(0) is the first song. An empty list or a non-Song item makes play-all do
                // nothing.
                if (songAdapter.getItem(0) instanceof Song)
                    selectedSong = (Song) songAdapter.getItem(0);
                if (selectedSong == null)
                    return;
                PlayList playList = new PlayList();
                playList.songs = songs;
                playList.playingIndex = 0;
                if (listType == 0)
                    Analytics.track(3, "" + selectedSong.getYoutube_id());
                playList.numOfSongs = songs.size();
                DataSource.playList = playList;
                PlaylistInfo playlistInfo = new PlaylistInfo();
                SongListPlayQueue queue = new SongListPlayQueue(
                        playlistInfo.getServiceId(),
                        playlistInfo.url,
                        playlistInfo.getNextUrl(),
                        dbSongs,
                        playList.playingIndex);

                // Same mode choice as onItemClick, but done on the main thread and without the
                // loading dialog.
                boolean isDownMode = PrefUtil.getBoolean(getActivity(), "DOWNLOAD_MODE", false)
                        || (boolean) SharedPrefs.get(getActivity(), "PRIORITY_SWITCH_STATUS", false);

                if (isDownMode) {
                    PlayerLauncher.launch(getActivity(), queue, listType, 0, 111, 1);
                } else {
                    // The normal player also gets the row-based queue through DataHolder. The old
                    // entry is removed first so only this queue stays under the key.
                    DataHolder.getInstance().remove("play_queue_youtube");
                    DataHolder.getInstance().save("play_queue_youtube", queue);
                    PlayerLauncher.launch(getActivity(), playList, 0, 0, true, 111, 1, null);
                }
            }
        });

        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavorite();
            }
        });
    }

    private void logAction(int type) {
        Analytics.trackAction(type);
    }

    private void toggleFavorite() {
        // Entering edit mode shows the select-all box and relabels the button to text 589. Leaving
        // it hides the box and unchecks it, which through the listener set in onCreate clears
        // every selection.
        if (!editMode) {
            if (checkBox != null)
                checkBox.setVisibility(View.VISIBLE);
            editTextView.setText(StringResources.getInstance().getString(589));
            logAction(3);
            editMode = true;
        } else {
            if (checkBox != null) {
                checkBox.setVisibility(View.GONE);
                checkBox.setChecked(false);
            }
            editTextView.setText(StringResources.getInstance().getString(449));
            logAction(6);
            editMode = false;

        }
        // The bottom bar and the adapter always follow the new value of editMode.
        updateEditMode(editMode);
        songAdapter.setEditMode(editMode);
    }

    @Override
    public void onResume() {
        // Dismissed before the base call. onItemClick's dialog has no other dismiss, so it closes
        // as soon as the fragment pauses or resumes.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onPause();
    }

    @OnClick({R.id.ijkf, R.id.ipfw})
    public void onClickOperate(View view) {
        // Selection is read before the switch, so both buttons act on the same rows.
        List<Song> selectedSongs = songAdapter.getSelectedSongs();
        switch (view.getId()) {
            case R.id.ijkf:
                logAction(5);
                // Local lists go through removeSongsFromList by listType. Logged-in lists are
                // deleted by id on the server.
                if (!isLoggedIn) {
                    removeSongsFromList(listType, selectedSongs);
                } else {
                    deleteSongsFromServer(selectedSongs);
                }
                break;
            case R.id.ipfw:
                logAction(4);
                // Nothing happens with an empty selection. Otherwise the songs are wrapped in a
                // new PlayList starting at index 0 for the add-to dialog.
                if (selectedSongs != null && selectedSongs.size() > 0) {
                    PlayList playList = new PlayList();
                    playList.addSong(selectedSongs, 0);

                    showAddSongDialog(null, playList);
                }
                break;

        }
    }

    private void showAddSongDialog(Song song, PlayList playList) {
        AddSongPopup addSongPopup = new AddSongPopup(getActivity(), song, playList);
        addSongPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissing the dialog, whatever was picked, clears the selection and flips edit
                // mode. The button is only shown in edit mode, so this leaves it.
                if (songAdapter != null) {
                    songAdapter.selectAll(false);
                    toggleFavorite();
                }
            }
        });
        if (!addSongPopup.isShowing()) {
            addSongPopup.show();
        }
    }

    private void deleteSongs(List<Song> delSongs) {
        // Deletes each song's row by primary id, then rebuilds both lists from a fresh query so
        // songs and dbSongs stay aligned. albumId must be numeric, as in loadData. Unlike
        // loadData, the rebuilt songs do not get youtube_id set directly.
        if (delSongs != null && delSongs.size() > 0) {
            for (Song mSong : delSongs) {
                LiteOrmHelper.getInstance().delete(
                        WhereBuilder.create(LocalSong.class)
                                .andEquals("id", mSong.id));
            }
            dbSongs = LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalSong.class).whereIn("songId", Integer.valueOf(albumId)));
            songs = new ArrayList<>();
            if (dbSongs != null) {
                for (LocalSong dbSong : dbSongs) {
                    if (dbSong.getType() == 1) {
                        Song song = new Song(dbSong.getTitle(), "https://i.ytimg.com/vi/" + dbSong.getYoutubeId() + "/hqdefault.jpg", "",
                                dbSong.getArtistName(), dbSong.getYoutubeId());
                        song.setId(dbSong.id);
                        song.setType(1);
                        songs.add(song);
                    } else {
                        File f = new File(dbSong.getAddress());
                        if (f.exists()) {
                            String cover = f.getParent() + "/hqdefault.jpg";
                            Song song = new Song(dbSong.getTitle(), cover, "",
                                    dbSong.getArtistName(), "");
                            song.setId(dbSong.id);
                            song.setType(3);
                            songs.add(song);
                        } else {
                            if (TextUtils.isEmpty(dbSong.getYoutubeId())) {
                                Song song = new Song(dbSong.getTitle(), "", "",
                                        dbSong.getArtistName(), "");
                                song.setId(dbSong.id);
                                song.setType(3);
                                songs.add(song);
                            } else {
                                Song song = new Song(dbSong.getTitle(), "https://i.ytimg.com/vi/" + dbSong.getYoutubeId() + "/hqdefault.jpg", "",
                                        dbSong.getArtistName(), dbSong.getYoutubeId());
                                song.setId(dbSong.id);
                                song.setType(1);
                                songs.add(song);
                            }
                        }
                    }
                }
                // Keeps the PlaylistRecord summary in step: the count drops by the number of
                // deleted songs (5 rows minus 1 deleted gives 4), and the cover follows the last
                // remaining row. A playlist left empty gets count 0 and an empty cover.
                List<PlaylistRecord> playLists = LiteOrmHelper.getInstance().query(QueryBuilder.create(PlaylistRecord.class).whereIn("id", Integer.valueOf(albumId)));
                if (playLists != null && playLists.size() > 0) {
                    PlaylistRecord localPlayList = playLists.get(0);
                    if (dbSongs.size() > 0) {
                        LocalSong dbSong = dbSongs.get(dbSongs.size() - 1);
                        if (dbSong != null) {
                            localPlayList.setSongNumber(localPlayList.getSongNumber() - delSongs.size());
                            String cover = "";
                            // A streamed row uses its thumbnail. A file row uses hqdefault.jpg
                            // beside the file, or stays empty when the file is gone.
                            if (dbSong.getType() == 1) {
                                cover = "https://i.ytimg.com/vi/" + dbSong.getYoutubeId() + "/hqdefault.jpg";
                            } else if (dbSong != null) {
                                File f = new File(dbSong.getAddress());
                                if (f.exists())
                                    cover = f.getParent() + "/hqdefault.jpg";
                            }
                            localPlayList.setCover(cover);
                            localPlayList.setLastModify(System.currentTimeMillis());
                        }
                    } else {
                        localPlayList.setCover("");
                        localPlayList.setSongNumber(0);
                    }
                    // ConflictAlgorithm.Abort makes LiteOrm abort the update on a constraint
                    // conflict.
                    LiteOrmHelper.getInstance().update(localPlayList, ConflictAlgorithm.Abort);
                }
            }
            // Other screens match this event by name, which here holds albumId. The edit mode is
            // left as it is, unlike the bottom-bar delete.
            PlayList playListUpdated = new PlayList();
            playListUpdated.name = albumId;
            playListUpdated.songs = songs;
            RxBus.getInstance().post(new PlayListUpdatedEvent(playListUpdated));
            songAdapter.setData(songs);
            songAdapter.selectAll(false);
        }
    }

    /**
     * The songs parameter is the selection and shadows the field, so the field is written as
     * this.songs or through LocalPlaylistDetailFragment.this.songs.
     */
    private void removeSongsFromList(int listType, List<Song> songs) {
        switch (listType) {
            case 1:  //favoritelist
                // Favorites are only changed when every selected song is in the in-memory list.
                // They are then removed from memory first and the repository emits the remaining
                // favorites. An empty selection passes containsAll and still calls the repository.
                if (DataSource.favoritePlayList != null && DataSource.favoritePlayList.songs != null &&
                        DataSource.favoritePlayList.songs.containsAll(songs)) {
                    DataSource.favoritePlayList.songs.removeAll(songs);
                    AppRepository.getInstance()
                            .deleteSongsAtFavList(songs)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(Object o) {
                                    // The emitted list becomes the field and the adapter data,
                                    // then edit mode is flipped off.
                                    List<Song> favSongs = (List<Song>) o;
                                    onUpdated(favSongs);
                                }

                                public void onUpdated(List<Song> favSongs) {
                                    RxBus.getInstance().post("delfav");
                                    LocalPlaylistDetailFragment.this.songs = favSongs;
                                    songAdapter.setData(favSongs);
                                    songAdapter.selectAll(false);
                                    toggleFavorite();
                                }
                            });
                }
                break;
            case 0:  //recentlist
                // Recents are edited in memory and the whole list is saved through update. The
                // emitted PlayList replaces the shown songs.
                if (DataSource.recentPlayList != null && DataSource.recentPlayList.songs != null &&
                        DataSource.recentPlayList.songs.containsAll(songs)) {
                    DataSource.recentPlayList.songs.removeAll(songs);
                    AppRepository.getInstance()
                            .update(DataSource.recentPlayList)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(Object o) {
                                    PlayList playList = (PlayList) o;
                                    onUpdated(playList);
                                }

                                public void onUpdated(PlayList playList) {
                                    RxBus.getInstance().post(new RefreshEvent());
                                    LocalPlaylistDetailFragment.this.songs = playList.songs;
                                    songAdapter.setData(playList.songs);
                                    songAdapter.selectAll(false);
                                    toggleFavorite();
                                    // An empty result shows message 5, the same text as the
                                    // sourceFrom 7 empty state.
                                    if (playList == null || playList.songs == null || playList.songs.size() == 0) {
                                        mEmpty.setVisibility(View.VISIBLE);
                                        tv_desc_nodata.setText(StringResources.getInstance().getString(5));
                                    }
                                }
                            });
                }


                break;
            case 2: {
                // Deletes from the favorite playlist albumId with no in-memory check. The update
                // event carries albumId in its albumId field, not in name as deleteSongs does.
                AppRepository.getInstance()
                        .deleteSongsAtFavPlayList(songs, albumId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Object o) {
                                List<Song> favPlaylistSongs = (List<Song>) o;
                                onUpdated(favPlaylistSongs);
                            }

                            public void onUpdated(List<Song> favPlaylistSongs) {
                                PlayList playListUpdated = new PlayList();
                                playListUpdated.albumId = albumId;
                                playListUpdated.songs = favPlaylistSongs;
                                RxBus.getInstance().post(new PlayListUpdatedEvent(playListUpdated));
                                LocalPlaylistDetailFragment.this.songs = favPlaylistSongs;
                                songAdapter.setData(favPlaylistSongs);
                                songAdapter.selectAll(false);
                                toggleFavorite();
                            }
                        });
                break;
            }
            case 3: //localmusic
                // Same rebuild as deleteSongs, but on the selection and ending with
                // toggleFavorite, because the bottom-bar delete is only reachable in edit mode.
                if (songs != null && songs.size() > 0) {
                    for (Song mSong : songs) {
                        LiteOrmHelper.getInstance().delete(
                                WhereBuilder.create(LocalSong.class)
                                        .andEquals("id", mSong.id));
                    }
                    dbSongs = LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalSong.class).whereIn("songId", Integer.valueOf(albumId)));
                    this.songs = new ArrayList<>();
                    if (dbSongs != null) {
                        for (LocalSong dbSong : dbSongs) {
                            if (dbSong.getType() == 1) {
                                Song song = new Song(dbSong.getTitle(), "https://i.ytimg.com/vi/" + dbSong.getYoutubeId() + "/hqdefault.jpg", "",
                                        dbSong.getArtistName(), dbSong.getYoutubeId());
                                song.setId(dbSong.id);
                                song.setType(1);
                                this.songs.add(song);
                            } else {
                                File f = new File(dbSong.getAddress());
                                if (f.exists()) {
                                    String cover = f.getParent() + "/hqdefault.jpg";
                                    Song song = new Song(dbSong.getTitle(), cover, "",
                                            dbSong.getArtistName(), "");
                                    song.setId(dbSong.id);
                                    song.setType(3);
                                    this.songs.add(song);
                                } else {
                                    if (TextUtils.isEmpty(dbSong.getYoutubeId())) {
                                        Song song = new Song(dbSong.getTitle(), "", "",
                                                dbSong.getArtistName(), "");
                                        song.setId(dbSong.id);
                                        song.setType(3);
                                        this.songs.add(song);
                                    } else {
                                        Song song = new Song(dbSong.getTitle(), "https://i.ytimg.com/vi/" + dbSong.getYoutubeId() + "/hqdefault.jpg", "",
                                                dbSong.getArtistName(), dbSong.getYoutubeId());
                                        song.setId(dbSong.id);
                                        song.setType(1);
                                        this.songs.add(song);
                                    }
                                }
                            }
                        }
                        List<PlaylistRecord> playLists = LiteOrmHelper.getInstance().query(QueryBuilder.create(PlaylistRecord.class).whereIn("id", Integer.valueOf(albumId)));
                        if (playLists != null && playLists.size() > 0) {
                            PlaylistRecord localPlayList = playLists.get(0);
                            if (dbSongs.size() > 0) {
                                LocalSong dbSong = dbSongs.get(dbSongs.size() - 1);
                                if (dbSong != null) {
                                    // songs here is the parameter, so the count drops by the
                                    // number of selected songs, not by the size of the rebuilt
                                    // list.
                                    localPlayList.setSongNumber(localPlayList.getSongNumber() - songs.size());
                                    String cover = "";
                                    if (dbSong.getType() == 1) {
                                        cover = "https://i.ytimg.com/vi/" + dbSong.getYoutubeId() + "/hqdefault.jpg";
                                    } else if (dbSong != null) {
                                        File f = new File(dbSong.getAddress());
                                        if (f.exists())
                                            cover = f.getParent() + "/hqdefault.jpg";
                                    }
                                    localPlayList.setCover(cover);
                                    localPlayList.setLastModify(System.currentTimeMillis());
                                }
                            } else {
                                localPlayList.setCover("");
                                localPlayList.setSongNumber(0);
                            }
                            LiteOrmHelper.getInstance().update(localPlayList, ConflictAlgorithm.Abort);
                        }
                    }
                    PlayList playListUpdated = new PlayList();
                    playListUpdated.name = albumId;
                    playListUpdated.songs = this.songs;
                    RxBus.getInstance().post(new PlayListUpdatedEvent(playListUpdated));
                    songAdapter.setData(this.songs);
                    songAdapter.selectAll(false);
                    toggleFavorite();
                }
                break;
        }
    }


    private void deleteSongsFromServer(List<Song> selectedSongs) {
        // The selected songs are joined into one id string for a single server call.
        String songIds = ShareUtil.joinSongIds(selectedSongs);
        DataSource.userDelPlaylistSong(albumId, songIds, new ICallback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                super.onResponse(call, response);
                if (response != null && response.body() != null) {
                    // Only status 200 counts as success: it reloads through initEmptyState, leaves
                    // edit mode and tells other screens. A body with any other status does
                    // nothing.
                    if (response.body().getStatus() == 200) {
                        if (isAdded() && getActivity() != null)
                            ToastUtils.show(getActivity(), StringResources.getInstance().getString(579));
                        initEmptyState();
                        if (songAdapter != null) {
                            songAdapter.selectAll(false);
                            toggleFavorite();
                        }
                        RxBus.getInstance().post("FAV_OR_UNFAV_PLAYLIST");
                    }
                } else {
                    // A null response or body and any network failure show the same message 543,
                    // only while the fragment is attached.
                    if (isAdded() && getActivity() != null)
                        ToastUtils.show(getActivity(), StringResources.getInstance().getString(543));
                }
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                super.onFailure(call, t);
                if (isAdded() && getActivity() != null)
                    ToastUtils.show(getActivity(), StringResources.getInstance().getString(543));
                LogUtil.log("" + t.getMessage());
            }
        });
    }

    /**
     * Opens the play-queue popup for the given list and item. The picker callback ignores the
     * chosen position.
     */
    private void showPlayerPopup(String listType, String playListId, PlayQueueItem queueItem, boolean isNewPlayer, String playMode) {

        PlayQueuePopup playSongPopup = new PlayQueuePopup(getActivity(), listType, playListId, queueItem, isNewPlayer, playMode);
        playSongPopup.setPickerListener(new PlayQueuePopup.PickerListener() {
            @Override
            public void click(int position) {


            }
        });
        if (!playSongPopup.isShowing()) {
            playSongPopup.show();
        }
    }
}
