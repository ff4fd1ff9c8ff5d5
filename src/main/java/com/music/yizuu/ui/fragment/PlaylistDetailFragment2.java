/*
 * Shows a playlist's songs, taken either from a list passed in the arguments or, for a logged-in
 * user, fetched from the server by album id, and lets the user play, select, add and delete them.
 * loadData picks the source: a passed list is deduplicated, sorted newest first and reported as
 * success with null data; the server path goes through initEmptyState and hands a
 * PlaylistResponse2 on. onDataLoaded and onLoadFailed fill the adapter or show an empty view whose
 * message depends on openedFrom. A header added in onViewCreated holds play-all and an edit
 * toggle; edit mode shows a select-all box and a bottom bar whose add and delete buttons act on
 * the adapter's selected songs. Deletes end by posting bus events, refreshing the list and leaving
 * edit mode.
 */
package com.music.yizuu.ui.fragment;

import android.content.DialogInterface;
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
import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.SongSource;
import com.music.yizuu.data.bean.PlayList2;
import com.music.yizuu.data.bean.PlaylistResponse2;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.data.bean.StatusResponse;
import com.music.yizuu.data.event.ICallback;
import com.music.yizuu.data.event.PlayListUpdatedEvent;
import com.music.yizuu.newplayer.playlist.PlayQueueItem;
import com.music.yizuu.callback.PermissionCallback;
import com.music.yizuu.ui.adapter.PlaylistSongAdapter;
import com.music.yizuu.ui.popwindow.AddSongPopup;
import com.music.yizuu.ui.popwindow.PlayQueuePopup;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.LogUtil;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.ShareUtil;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.core.task.ToastUtils;
import com.shapps.mintubeapp.event.RefreshEvent;
import com.shapps.mintubeapp.eventbus.RxBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PlaylistDetailFragment2 extends PlaylistDetailFragment {
    /**
     * Argument key for the serializable song list that loadData reads when the server path is not
     * used.
     */
    public static final String PLAY_LIST_KEY = "KEY_PLAY_LIST";

    /**
     * Source kind read from the arguments under SongSource's simple class name; 0 is Recent and
     * keeps the list local, and deleteSongs branches on the values 0 to 3.
     */
    int type;
    String title;

    /**
     * Holds either the passed-in list or the server's songs_info; null means nothing has been
     * loaded.
     */
    private List<Song> songs;
    boolean loaded = false;
    /**
     * Chooses between server loading and deleting and the local list; onCreate forces it false for
     * type 0.
     */
    boolean loggedIn = false;
    @BindView(R.id.ipfw)
    View mAddto;
    @BindView(R.id.ijkf)
    View mDelt;
    @BindView(R.id.iiba)
    View mBtmView;
    @BindView(R.id.iogz)
    View mEmpty;
    @BindView(R.id.icgl)
    TextView tv_desc_nodata;
    /**
     * Looked up in the activity rather than this fragment's view, so it can be null; every use
     * checks it.
     */
    CheckBox selectAllBox;
    private PlaylistSongAdapter listAdapter;
    boolean inEditMode = false;
    private String albumId;

    /**
     * Screen the list was opened from, 4 when absent; 7 and 8 pick the empty-state message and the
     * value is passed on to the player and analytics.
     */
    int openedFrom;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle must be set, since every read here dereferences getArguments()
        // directly.
        openedFrom = getArguments().getInt("SOURCE_FROM", 4);
        type = getArguments().getInt(SongSource.class.getSimpleName());
        title = getArguments().getString("BUNDLE_KEY_TITLE", null);
        LogUtil.log("Agku==type>>" + type);

        albumId = getArguments().getString("ALBUMID");
        LogUtil.log("Agku==ALBUMID>>" + albumId);

        if (getActivity() != null) {
            // The select-all box sits in the activity's layout, outside this fragment's view.
            selectAllBox = getActivity().findViewById(R.id.inns);
        }
        if (selectAllBox != null) {
            selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking or unchecking the box selects or clears every item; listAdapter
                    // stays null until createAdapter runs.
                    if (listAdapter != null) listAdapter.selectAll(isChecked);
                }
            });
        }
        // The Recent list (type 0) is always read locally, even when the login flag is set.
        loggedIn = App.appPrefs.getBoolean("IS_LOGIN", false);
        if (type == 0) {
            loggedIn = false;
        }

    }

    @Override
    protected void loadData(BaseListFragment.DataCallback callback) {

        if (loggedIn == false) {
            songs = (List<Song>) getArguments().getSerializable(PLAY_LIST_KEY);

            if (songs != null) {
                // Deduplicating loses the original order, which is why the sort follows it.
                songs = removeDuplicates(songs);
                Collections.sort(songs, new Comparator() {
                    @Override public int compare(Object first, Object second) {
                        return compareSongs((Song) first, (Song) second);
                    }

                    public int compareSongs(Song s1, Song s2) {
                        // Songs with a later updatedAt come first. Songs with no date go last.
                        if (s1.updatedAt == null || s2.updatedAt == null) {
                            return s1.updatedAt == null ? (s2.updatedAt == null ? 0 : 1) : -1;
                        }
                        // Arguments are reversed for descending order, so of two dated songs the
                        // later one compares lower and sorts first.
                        return s2.updatedAt.compareTo(s1.updatedAt);
                    }
                });
            }
            // Only a missing list fails here; an empty list succeeds and the empty state is shown
            // later by onDataLoaded.
            if (songs == null) {
                callback.onFailed("Empty");
            } else {
                callback.onSuccess(null);
            }

        } else {
            // The server path reports through the fragment's callback member, not the parameter
            // passed to loadData.
            initEmptyState();
        }

    }

    /**
     * 去重
     */
    public static List removeDuplicates(List<Song> list) {
        // Equality comes from Song's equals and hashCode, so [A, B, A] becomes two songs in set
        // order. The caller's list is cleared and refilled in place, and that same list is
        // returned.
        HashSet<Song> set = new HashSet<Song>(list);
        list.clear();
        list.addAll(set);
        return list;
    }


    private void initEmptyState() {
        // Login ids saved in shared preferences, with empty strings when absent.
        String tpid = (String) SharedPrefs.get(getActivity(), "LOGIN_TPID", "");
        String useid = (String) SharedPrefs.get(getActivity(), "LOGIN_USERID", "");


        // Without an album id there is nothing to fetch, so the empty state is reported at once.
        if (!TextUtils.isEmpty(albumId)) {
            DataSource.onShowPlayList(albumId, useid, tpid, new ICallback<PlaylistResponse2>() {
                @Override
                public void onResponse(Call<PlaylistResponse2> call, Response<PlaylistResponse2> response) {
                    super.onResponse(call, response);
                    // A response with no body reports the empty state and returns.
                    if (response == null || response.body() == null) {
                        callback.onFailed("Empty");
                        return;
                    }

                    PlaylistResponse2 playlistResponse = response.body();
                    // The whole body is passed on; onDataLoaded decides whether it holds any
                    // songs.
                    callback.onSuccess(playlistResponse);


                }

                @Override
                public void onFailure(Call<PlaylistResponse2> call, Throwable t) {
                    super.onFailure(call, t);
                    // A network failure shows the same empty state as an empty body.
                    callback.onFailed("Empty");
                }
            });
        } else {
            callback.onFailed("Empty");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // For the Recent list the two header-area buttons also log analytics events.
        if (type == 0) {//Recent
            if (v.getId() == R.id.ipoh) {
                Analytics.logRecentEvent(1, "" + "0");
            } else if (v.getId() == R.id.iozq) {
                Analytics.logRecentEvent(2, "" + "0");
            }
        }
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // The adapter starts empty and is filled by onDataLoaded; its item and child clicks come
        // back to this fragment.
        listAdapter = new PlaylistSongAdapter(new ArrayList<>());
        listAdapter.setOnItemClickListener(this);
        listAdapter.setOnItemChildClickListener(this);
        return listAdapter;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // addListHeader adds a header to listAdapter, so it has to run after createAdapter has built the
        // adapter.
        super.onViewCreated(view, savedInstanceState);
        addListHeader();
        // Type 2 hides the delete button; every other type shows it.
        if (type == 2) {
            mDelt.setVisibility(View.GONE);
        } else {
            mDelt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDataLoaded(PlaylistResponse2 data) {
        if (data != null) {
            // The songs field is replaced only when a response is given; a response with missing
            // or empty songs_info sets it to null, while null data keeps the passed-in list.
            if (data.getData() != null && data.getData().getSongs_info() != null && data.getData().getSongs_info().size() > 0) {
                songs = data.getData().getSongs_info();
            } else {
                songs = null;
            }
        }
        // Only openedFrom 7 and 8 get a message here; onLoadFailed then runs the same empty check
        // again.
        if (songs == null || songs.size() == 0) {
            switch (openedFrom) {
                case 7:
                    if (mEmpty != null) {
                        mEmpty.setVisibility(View.VISIBLE);
                    }
                    tv_desc_nodata.setText(StringResources.getInstance().getString(5));
                    break;
                case 8:
                    if (mEmpty != null) {
                        mEmpty.setVisibility(View.VISIBLE);
                    }
                    tv_desc_nodata.setText(StringResources.getInstance().getString(28));
                    break;
            }
            onLoadFailed("Empty");
        }


        // The adapter always receives a non-null list, so an empty load clears any rows shown
        // before.
        if (songs == null) {
            songs = new ArrayList<>();
        }
        listAdapter.setData(songs);
    }


    @Override
    protected void onLoadFailed(String msg) {
        // The message depends on where the screen was opened from. Other openedFrom values make
        // the empty view visible only through the logged-in favourites check below.
        if (songs == null || songs.size() == 0) {
            switch (openedFrom) {
                case 7:
                    if (mEmpty != null) {
                        mEmpty.setVisibility(View.VISIBLE);
                    }
                    if (isAdded()) tv_desc_nodata.setText(StringResources.getInstance().getString(5));
                    break;
                case 8:
                    if (mEmpty != null) {
                        mEmpty.setVisibility(View.VISIBLE);

                    }
                    if (isAdded()) tv_desc_nodata.setText(StringResources.getInstance().getString(28));
                    break;
            }

            // A logged-in favourites list shows message 28 whatever openedFrom is.
            if (loggedIn && type == SongSource.FAVORITESONG.ordinal()) {
                if (mEmpty != null) {
                    mEmpty.setVisibility(View.VISIBLE);

                }
                if (isAdded()) tv_desc_nodata.setText(StringResources.getInstance().getString(28));
            }
        }
        // The generic error view stays hidden; the empty view and its message stand in for it.
        if (error != null)
            error.setVisibility(View.GONE);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Song currentSong = null;

        // The instanceof test skips anything that is not a Song, null included.
        if (adapter.getItem(position) instanceof Song) {
            currentSong = (Song) adapter.getItem(position);
        }

        if (currentSong == null) return;

        PlayList2 playList = new PlayList2();
        // Plays the whole shown list starting at the tapped song. The adapter's current data is
        // used, which after a delete may differ from the songs field.
        playList.songs = adapter.getData();
        // The tapped position becomes the starting index within the list handed to the player.
        playList.playingIndex = position;
        if (type == 0) {//Recent
            Analytics.logRecentEvent(3, "" + currentSong.getYoutube_id());
        }

         PlayerLauncher.play(getContext(), playList, openedFrom, 110, 1,null);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            // The per-song button opens the song popup, logging a Recent event first for type 0.
            case R.id.iabv:
                Song currentSong = null;
                if (adapter.getItem(position) instanceof Song) {
                    currentSong = (Song) adapter.getItem(position);
                }

                if (currentSong == null) return;


                if (type == 0) {//Recent
                    Analytics.logRecentEvent(5, "" + currentSong.getYoutube_id());
                }

                showSongPopup(currentSong);
                break;
            case R.id.ipqi:// 下载
                // The download action runs only after the permission callback succeeds, and it
                // reads the item again at that point.
                requestPermission(new PermissionCallback() {
                    @Override
                    public void onSucceed(int requestCode) {
                        Song clickedSong = null;

                        if (adapter.getItem(position) instanceof Song) {
                            clickedSong = (Song) adapter.getItem(position);
                        }

                        if (clickedSong == null) return;


                        Song downloadSong = clickedSong;

                        if (downloadSong != null) {
                            // Songs without a YouTube id, or a detached fragment, end the action
                            // before anything is logged.
                            if (TextUtils.isEmpty(downloadSong.getYoutube_id())) return;

                            if (getActivity() == null) {
                                return;
                            }


                            if (type == 0) {//Recent
                                Analytics.logRecentEvent(4, "" + downloadSong.getYoutube_id());
                            }

                            Analytics.logDownloadClick("" + openedFrom, "" + 8, "" + downloadSong.getYoutube_id(), "", position + "");
                            PrefUtil.put(App.getAppContext(), "DOWN_CLICK_YOUTUBE_SOURCE", "2");
                            // The new Song keeps only name, artist and YouTube id, with the two
                            // other fields empty.
                            Song song = new Song(downloadSong.getSong_name(), "", "", downloadSong.getArtist_name(), downloadSong.getYoutube_id());
                            List<Song> songList = new ArrayList<>();
                            songList.add(song);
                        }
                    }
                });

                break;
        }
    }

    @Override
    protected Subscription createSubscription() {
        // Bus events are handled on the main thread; only the string FAV_OR_UNFAV_PLAYLIST while
        // logged in reloads from the server, and other events are ignored.
        return RxBus.getInstance()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object o) {
                        if (loggedIn && o.equals("FAV_OR_UNFAV_PLAYLIST")) {
                            initEmptyState();
                        }
                    }
                })
                .subscribe(RxBus.emptyAction());
    }


    /**
     * The bottom bar with the add and delete buttons is visible only in edit mode.
     */
    private void updateEditMode(boolean isEdit) {
        if (isEdit) {
            if (mBtmView != null) {
                mBtmView.setVisibility(View.VISIBLE);
            }
        } else {
            if (mBtmView != null) {
                mBtmView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Header views are set by addListHeader and stay null until onViewCreated has run.
     */
    View headerView, playAllView, editView;
    TextView headerTextView;

    /**
     * Inflates the list header with the "play all" and edit buttons and adds it to listAdapter, so it
     * must run once per adapter.
     */
    private void addListHeader() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.d2attributed_preview, null);
        listAdapter.addHeaderView(headerView);
        playAllView = headerView.findViewById(R.id.iknj);
        editView = headerView.findViewById(R.id.iizq);
        headerTextView = headerView.findViewById(R.id.injp);
        headerTextView.setText(StringResources.getInstance().getString(449));

        playAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayList2 playList = new PlayList2();
                // A missing title yields the name "null", because of the string concatenation.
                playList.name = "" + title;
                playList.addSong(listAdapter.getData(), 0);
                // An empty list shows toast 181 instead of starting playback.
                if (listAdapter.getData() != null && listAdapter.getData().size() > 0) {
                    playList.playingIndex = 0;
                    playList.prepare();
                    PlayerLauncher.playAll(getActivity(), playList, 0, -2, true, 110, 1, null);
                } else {
                    if (isAdded() && getActivity() != null)
                        ToastUtils.show(getActivity(), StringResources.getInstance().getString(181));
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

    /**
     * Flips edit mode whatever its current state. Entering shows the select-all box and header
     * text 589; leaving hides and unchecks the box, which through its listener clears every
     * selection, and restores text 449. The bottom bar and the adapter then follow the new flag.
     * Delete and dismiss handlers call this expecting edit mode to be on.
     */
    private void toggleFavorite() {

        if (!inEditMode) {
            if (selectAllBox != null) selectAllBox.setVisibility(View.VISIBLE);
            headerTextView.setText(StringResources.getInstance().getString(589));
            inEditMode = true;
        } else {
            if (selectAllBox != null) {
                selectAllBox.setVisibility(View.GONE);
                selectAllBox.setChecked(false);
            }
            headerTextView.setText(StringResources.getInstance().getString(449));
            inEditMode = false;
        }
        updateEditMode(inEditMode);
        listAdapter.setEditMode(inEditMode);
    }

    @OnClick({R.id.ipfw, R.id.ijkf})
    public void onClickOperate(View v) {
        // Both buttons act on the adapter's current selection; adding needs at least one song,
        // deleting passes the list as it is.
        List<Song> songList = listAdapter.getSelectedSongs();
        switch (v.getId()) {
            case R.id.ipfw:
                if (songList != null && songList.size() > 0) {
                    PlayList2 playList = new PlayList2();
                    playList.addSong(songList, 0);
                    showAddSongDialog(null, playList);
                }
                break;
            case R.id.ijkf:
                // Without a login, songs are deleted from local storage according to type; with
                // one, from the server playlist.
                if (!loggedIn) {
                    deleteSongs(type, songList);
                } else {
                    deleteFromServer(songList);
                }
                break;
        }

    }


    private void showAddSongDialog(Song song, PlayList2 playList) {

        AddSongPopup popup = new AddSongPopup(getActivity(), song, playList);

        // Dismissing the popup clears the selection and flips edit mode, whether or not songs were
        // added.
        popup.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listAdapter != null) {
                    listAdapter.selectAll(false);
                    toggleFavorite();
                }
            }
        });

        if (!popup.isShowing())
            popup.show();
    }

    /**
     * Each case removes the songs, then in onNext refreshes the adapter, clears the selection and
     * leaves edit mode; errors end silently and edit mode stays on.
     */
    private void deleteSongs(int type, List<Song> songsToDelete) {

        switch (type) {
            case 1:
                // The in-memory favourites are changed only when they contain every selected song;
                // otherwise nothing is deleted. Memory is updated before the stored list.
                if (DataSource.favoritePlayList != null && DataSource.favoritePlayList.songs != null && DataSource.favoritePlayList.songs.containsAll(songsToDelete)) {
                    DataSource.favoritePlayList.songs.removeAll(songsToDelete);

                    AppRepository.getInstance()
                            .deleteSongsAtFavList(songsToDelete)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<List<Song>>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onNext(List<Song> favoriteSongs) {
                                    handleSongs(favoriteSongs);
                                }

                                private void handleSongs(List<Song> favSongs) {
                                    // Tells other screens through the bus that favourites changed.
                                    RxBus.getInstance().post("delfav");
                                    listAdapter.setData(favSongs);
                                    listAdapter.selectAll(false);
                                    toggleFavorite();
                                }
                            });
                }
                break;
            case 0:
                if (DataSource.recentPlayList != null && DataSource.recentPlayList.songs != null && DataSource.recentPlayList.songs.containsAll(songsToDelete)) {
                    DataSource.recentPlayList.songs.removeAll(songsToDelete);

                    // The whole trimmed Recent playlist is saved, and the saved playlist comes
                    // back in onNext.
                    AppRepository.getInstance()
                            .update(DataSource.recentPlayList)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<PlayList2>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                }

                                @Override
                                public void onNext(PlayList2 playList) {
                                    handleResult(playList);
                                }

                                private void handleResult(PlayList2 playList) {
                                    RxBus.getInstance().post(new RefreshEvent());
                                    listAdapter.setData(playList.songs);
                                    listAdapter.selectAll(false);
                                    toggleFavorite();
                                    // An emptied Recent list shows the empty view with the same
                                    // message as openedFrom 7.
                                    if (playList == null || playList.songs == null || playList.songs.size() == 0) {

                                        // mEmpty is used here without a null check.
                                        mEmpty.setVisibility(View.VISIBLE);
                                        tv_desc_nodata.setText(StringResources.getInstance().getString(5));
                                    }
                                }
                            });
                }
                break;
            case 2:

                // Type 2 deletes from the playlist keyed by albumId, and the posted event carries
                // that album id.
                AppRepository.getInstance()
                        .deleteSongsAtFavPlayList(songsToDelete, albumId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<List<Song>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(List<Song> songs) {
                                handleSongs(songs);
                            }

                            private void handleSongs(List<Song> songs) {
                                PlayList2 playList2 = new PlayList2();
                                playList2.albumId = albumId;
                                playList2.songs = songs;
                                RxBus.getInstance().post(new PlayListUpdatedEvent(playList2));
                                listAdapter.setData(songs);
                                listAdapter.selectAll(false);
                                toggleFavorite();
                            }
                        });
                break;
            case 3:
                AppRepository.getInstance()
                        .deleteSongsAtSelfCreateList(songsToDelete, albumId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<List<Song>>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(List<Song> songs) {
                                handleSongs(songs);
                            }

                            private void handleSongs(List<Song> songs) {
                                PlayList2 playList2 = new PlayList2();
                                // Type 3 carries albumId in the event's name field rather than
                                // albumId.
                                playList2.name = albumId;
                                playList2.songs = songs;
                                RxBus.getInstance().post(new PlayListUpdatedEvent(playList2));
                                listAdapter.setData(songs);
                                listAdapter.selectAll(false);
                                toggleFavorite();
                            }
                        });
                break;


        }
    }

    private void deleteFromServer(List<Song> songsToDelete) {
        // The selected songs' ids are joined into one string for a single request.
        String ids = ShareUtil.joinIds(songsToDelete);
        DataSource.userDelPlaylistSong(albumId, ids, new ICallback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                super.onResponse(call, response);
                if (response == null || response.body() == null) {
                    if (isAdded() && getActivity() != null)
                        ToastUtils.show(getActivity(), StringResources.getInstance().getString(543));
                    return;
                }
                // Only status 200 counts as success; any other status shows no message and leaves
                // the list unchanged.
                if (response.body().getStatus() == 200) {
                    if (isAdded() && getActivity() != null)
                        ToastUtils.show(getActivity(), StringResources.getInstance().getString(579));
                    // The list is reloaded from the server instead of removing rows locally.
                    initEmptyState();
                    if (listAdapter != null) {
                        listAdapter.selectAll(false);
                        toggleFavorite();
                    }
                    // 通知收藏列表发生了变化
                    RxBus.getInstance().post("FAV_OR_UNFAV_PLAYLIST");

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
     * Builds the play-queue popup from login ids and a queue item and shows it unless it is
     * already showing; its picker callback does nothing.
     */
    private void showPlayQueuePopup(String tpid, String userId, PlayQueueItem queueItem, boolean is_from_suggest, String type) {


        final PlayQueuePopup menu = new PlayQueuePopup(
                getActivity(),
                tpid,
                userId,
                queueItem,
                is_from_suggest,
                type);
        menu.setPickerListener(new PlayQueuePopup.PickerListener() {
            @Override
            public void click(int priority) {

            }
        });

        if (!menu.isShowing()) {
            menu.show();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
