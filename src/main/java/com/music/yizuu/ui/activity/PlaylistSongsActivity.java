/*
 * Shows the songs of one playlist chosen by intent extras, and lets the user filter them by name
 * and play, favorite, download or remove them. readIntentExtras sets playlistId and keyType.
 * loadSongs then clears the shared songs list and fills it from one source: the recent or favorite
 * list in DataSource, the user's history, a remote API call, or the local LiteOrm table.
 * refreshList rebuilds the play queue and the adapter from songs. Typing in the search field
 * narrows the adapter to searchResults and shows a row that opens the search screen; while that
 * row is visible, a tap plays only the tapped song. Removals and favorite changes go through
 * AppRepository or LiteOrm, then reload songs and post events on RxBus.
 */
package com.music.yizuu.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;
import com.music.yizuu.R;
import com.music.yizuu.base.App;
import com.music.yizuu.base.BaseActivity;
import com.music.yizuu.data.AppRepository;
import com.music.yizuu.data.DataHolder;
import com.music.yizuu.data.DataSource;
import com.music.yizuu.data.bean.DownloadItem;
import com.music.yizuu.data.bean.PlaylistResponse2;
import com.music.yizuu.data.bean.LocalSong;
import com.music.yizuu.data.bean.PlaylistRecord;
import com.music.yizuu.data.bean.PlayList;
import com.music.yizuu.data.bean.PlayList2;
import com.music.yizuu.data.bean.Song;
import com.music.yizuu.data.db.LiteOrmHelper;
import com.music.yizuu.data.event.FavoriteChangeEvent;
import com.music.yizuu.data.event.PlayListUpdatedEvent;
import com.music.yizuu.mvc.broadcast.BroadcastUtils;
import com.music.yizuu.ads.AdManager;
import com.music.yizuu.mvc.api.ApiClient;
import com.music.yizuu.mvc.api.ResponseCallback;
import com.music.yizuu.core.dao.PlaylistDao;
import com.music.yizuu.core.ui.LoadingDialog;
import com.music.yizuu.mvc.model.LocalPlaylist;
import com.music.yizuu.mvc.model.RecentSongInfo;
import com.music.yizuu.mvc.model.PlaylistResponse;
import com.music.yizuu.data.bean.SongInfo;
import com.music.yizuu.mvc.player.UserSession;
import com.music.yizuu.core.task.JsonUtils;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.n.SyncBeans;
import com.music.yizuu.newplayer.playlist.PlayQueue;
import com.music.yizuu.newplayer.playlist.PlayQueueItem;
import com.music.yizuu.callback.PermissionCallback;
import com.music.yizuu.ui.adapter.PlaylistSongAdapter;
import com.music.yizuu.ui.popwindow.SongMenuDialog;
import com.music.yizuu.ui.popwindow.PlayQueuePopup;
import com.music.yizuu.ui.widget.ClearEditText;
import com.music.yizuu.ui.widget.SimpleTextWatcher;
import com.music.yizuu.util.StringResources;
import com.music.yizuu.util.Analytics;
import com.music.yizuu.util.SharedPrefs;
import com.music.yizuu.util.ShareUtil;
import com.music.yizuu.util.PrefUtil;
import com.music.yizuu.core.task.ToastUtils;
import com.music.yizuu.util.PlayerLauncher;
import com.music.yizuu.util.AppContextHolder;
import com.music.yizuu.util.PlaylistHelper;
import com.music.yizuu.util.FileUtils;
import com.shapps.mintubeapp.event.RefreshEvent;
import com.shapps.mintubeapp.eventbus.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PlaylistSongsActivity extends BaseActivity {

    /**
     * The loading, error and list views are switched by showLoading, showError and showList so
     * that one of the three is visible at a time.
     */
    @BindView(R.id.iovp)
    View loading;

    @BindView(R.id.ioel)
    View error;

    @BindView(R.id.icic)
    TextView tv_error;

    @BindView(R.id.inag)
    RecyclerView mListView;


    private LoadingDialog loadingDialog;

    /**
     * Extra read as keyType, with a default of 3 when absent; see keyType for how each value picks
     * a source.
     */
    public static final String EXTRA_KEY_TYPE = "KEY_type";


    public static final String EXTRA_TITLE = "title";

    public static final String EXTRA_COVER_IMG = "COVER_IMG";

    /**
     * Extra read as sourceFrom, with a default of 4, and passed unchanged to PlayerLauncher when a
     * song is played.
     */
    public static final String EXTRA_SOURCE_FROM = "SOURCE_FROM";

    private String className = getClass().getSimpleName();
    /**
     * Rows from the last local-table load; removeSongs case 3 takes the playlist cover from its
     * last entry.
     */
    private ArrayList<LocalSong> songRecords;
    @BindView(R.id.ihyf)
    ClearEditText mEtSearch;
    @BindView(R.id.iaju)
    TextView tv_cancel;
    @BindView(R.id.ibfo)
    LinearLayout adContainer;
    @BindView(R.id.ionz)
    TextView tv_search_context;
    @BindView(R.id.iana)
    View ly_go_link;

    @Override
    protected void setViewText() {
        mEtSearch.setHint(StringResources.getInstance().getString(122));
        tv_cancel.setText(StringResources.getInstance().getString(589));
        tv_error.setText(AppContextHolder.getString(R.string.click_to_retry));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.y2dotage_images;
    }

    @Override
    protected String pageName() {
        return null;
    }

    private enum CollapsingToolbarLayoutState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }

    private CollapsingToolbarLayoutState toolbarState;


    private PlaylistSongAdapter adapter;

    public static final String EXTRA_KEY_ID = "key_id";


    /**
     * Required: loadSongs returns at once while this is null, whatever keyType is.
     */
    private String playlistId;

    public String coverImageUrl;

    private String playlistTitle;
    /**
     * Rebuilt from songs by refreshList with playingIndex set on each unfiltered tap, then handed
     * to the player.
     */
    private PlayList playQueue;
    /**
     * 0 loads the recent list and 1 loads history when logged in or favorites when not; any other
     * value loads the playlist by id, from the API when logged in or from LiteOrm when not.
     * removeSongs uses the same value with cases 0 to 3.
     */
    public int keyType;
    PlaylistResponse2 refreshTrigger;
    public int sourceFrom;
    /**
     * Read from preferences on each intent, but loadSongs branches on UserSession.isLoggedIn()
     * instead.
     */
    boolean loggedIn;


    /**
     * Master list that every loader appends to after loadSongs clears it; the adapter shows this
     * list or searchResults.
     */
    private List<Song> songs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first because onActivityResult forwards to it and SongMenuDialog is given it.
        callbackManager = CallbackManager.Factory.create();
        loadingDialog = new LoadingDialog(this);
        // Extras must be read before loadSongs, which needs playlistId.
        readIntentExtras();
        initViews();
        readSettings();
        // Runs after initViews because the select-mode path reads the adapter.
        setSelectMode(false);
        Intent intent = new Intent();
        intent.setAction("com.comm.myreceiver");
        // Setting the package limits the broadcast to receivers inside this app.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        Log.d("othersss", "sendddd");
        Analytics.logPageView("9", "");
        loadSongs();
    }

    @Override
    protected void onResume() {
        // The dialog shown on a song tap is closed when the user comes back from the player.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onResume();
        refreshAd();

    }

    @Override
    protected void onPause() {
        // The dialog is also closed when leaving, so it is not left open in the background.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        super.onPause();

    }

    private void refreshAd() {
        AdManager.getInstance().showBanner(adContainer);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initViews();
        readExtras(intent);
        loadSongs();
    }

    protected void initViews() {
        // The list stays hidden until refreshList or showError runs.
        showLoading();
        // Tapping the error view retries the whole load.
        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                loadSongs();
            }
        });
        setupAdapter();
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.setAdapter(adapter);
        mListView.setHasFixedSize(false);
        mEtSearch.setVisibility(View.VISIBLE);
        mEtSearch.requestFocus();
        // The keyboard is requested 500 ms after the focus request, on a Handler of the main
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(mEtSearch, 0);
            }
        }, 500);
        mEtSearch.setOnCancelClickListener(new ClearEditText.CancelClickListener() {
            @Override
            public void onCancelClick() {
                mEtSearch.setText("");
            }
        });
        // Returning true consumes every editor action, so the keyboard action key does not start a
        // search.
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return true;
            }
        });
        // Every text change refilters the list, including the clear done by loadSongs.
        mEtSearch.setListener(new SimpleTextWatcher() {
            @Override
            public void onAfterChanged(Editable editable) {
                filterSongs(editable.toString());

            }

            @Override
            public void onBeforeChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    /**
     * Filters by song name only, on each keystroke, and reports the result through
     * adapter.setData.
     */
    private void filterSongs(String query) {
        // An empty query restores the full songs list and hides the search-link row, which is the
        // flag onItemClick reads.
        if (query == null || query.length() < 1) {
            ly_go_link.setVisibility(View.GONE);
            if (songs == null || songs == null) {
            } else {
                adapter.setData(songs);

            }
            return;
        }
        ly_go_link.setVisibility(View.VISIBLE);
        tv_search_context.setText(String.format(StringResources.getInstance().getString(571), query));
        // searchResults is reused and cleared on each query, so the adapter keeps the same list
        // object.
        searchResults.clear();
        for (int i = 0; i < songs.size(); i++) {
            Song song = songs.get(i);
            // Case-insensitive substring match; for example, query "Lo" matches "Hello World"
            // because "hello world" contains "lo".
            if (song.song_name.toLowerCase().contains(query.toLowerCase())) {
                searchResults.add(song);
            }

        }
        adapter.setData(searchResults);
    }

    /**
     * The first intent sets all extras; the fallbacks are 3 for keyType and 4 for sourceFrom.
     */
    private void readIntentExtras() {
        playlistId = getIntent().getStringExtra(EXTRA_KEY_ID);
        playlistTitle = getIntent().getStringExtra(EXTRA_TITLE);
        keyType = getIntent().getIntExtra(EXTRA_KEY_TYPE, 3);
        coverImageUrl = getIntent().getStringExtra(EXTRA_COVER_IMG);
        sourceFrom = getIntent().getIntExtra(EXTRA_SOURCE_FROM, 4);
        loggedIn = App.appPrefs.getBoolean("IS_LOGIN", false);
    }

    /**
     * Same as readIntentExtras except that playlistTitle keeps its earlier value.
     */
    private void readExtras(Intent intent) {
        playlistId = intent.getStringExtra(EXTRA_KEY_ID);
        keyType = intent.getIntExtra(EXTRA_KEY_TYPE, 3);
        coverImageUrl = intent.getStringExtra(EXTRA_COVER_IMG);
        sourceFrom = intent.getIntExtra(EXTRA_SOURCE_FROM, 4);
        loggedIn = App.appPrefs.getBoolean("IS_LOGIN", false);
    }

    boolean editMode = false;

    /**
     * Starts the download lookup asynchronously, refills songs from the source chosen by login
     * state and keyType, then shows the list.
     */
    private void loadSongs() {

        if (playlistId == null) {
            return;
        }

        ly_go_link.setVisibility(View.GONE);
        // Clearing the field fires filterSongs with an empty query, hiding the link row and
        // resetting the adapter to songs.
        mEtSearch.setText("");

        // Runs on the io scheduler and reports on the main thread, and may finish after the song
        // list is already shown.
        addSubscription(AppRepository.getInstance()
                .getDownloads(this).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    public void onDownloads(List<DownloadItem> downloadItems) {
                        if (downloadItems != null) {
                            for (DownloadItem item : downloadItems) {
                                String videoId = item.getYoutubeId();
                                // An item is mapped only when its status is 8 and its id is not
                                // empty; a 14-character id gives len 11 and is stored under its
                                // first 11 characters.
                                if (item.getDownStatus() == 8 && !TextUtils.isEmpty(videoId)) {
                                    // Finished downloads are keyed by the id without its last three characters
                                    int len = videoId.length() - 3;
                                    if (len > 0 && videoId.length() > len) {
                                        downloadedById.put(videoId.substring(0, len), item);
                                    }
                                }
                            }
                            // The adapter uses this map by id to mark downloaded songs; entries
                            // are only added here, never removed.
                            adapter.setDownloads(downloadedById);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        onDownloads((List<DownloadItem>) o);

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                }));
        // The history, recent, favorite and local loaders below fill songs before refreshList
        // runs; the remote loader returns at once and fills songs later in its callback.
        songs.clear();
        if (UserSession.isLoggedIn()) {
            if (keyType == 0) {
                loadRecentSongs();
            } else if (keyType == 1) {
                loadHistorySongs();
            } else if (playlistId != null && playlistId.length() > 0) {
                loadRemoteSongs();
            }
        } else {
            if (keyType == 0) {
                loadRecentSongs();
            } else if (keyType == 1) {
                loadFavoriteSongs();
            } else if (playlistId != null && playlistId.length() > 0) {
                loadLocalSongs();
            }
        }
        // For the remote case this first pass shows an empty list; the API callback then appends
        // the songs and calls refreshList again.
        refreshList(null);
    }


    /**
     * Builds songs from the user's stored history with empty cover and album fields, then reverses
     * it so the last stored entry comes first.
     */
    private void loadHistorySongs() {

        List<RecentSongInfo> tracks = UserSession.getSongs(UserSession.getUid());
        if (tracks != null && tracks.size() > 0) {
            for (int i = 0; i < tracks.size(); i++) {
                RecentSongInfo track = tracks.get(i);
                Song song = new Song(track.song_name, "", "", track.artist_name, track.youtube_id);
                songs.add(song);
            }
            Collections.reverse(songs);
        }
    }


    /**
     * Copies the in-memory recent list; with more than two songs, songs is replaced by the
     * deduplicated list that FileUtils returns, and the adapter gets that new object through
     * refreshList.
     */
    private void loadRecentSongs() {
        if (DataSource.recentPlayList != null) {
            songs.addAll(DataSource.recentPlayList.songs);
            if (songs.size() > 2) {
                songs = FileUtils.removeDuplicates(songs);
            }
        }


    }

    /**
     * Copies the in-memory favorite list as is, with no deduplication.
     */
    private void loadFavoriteSongs() {
        if (DataSource.favoritePlayList != null) {
            songs.addAll(DataSource.favoritePlayList.songs);
        }
    }

    /**
     * Filled by checkbox clicks in the list; it is kept apart from the adapter's own selection,
     * which refreshList clears.
     */
    List<Song> selectedSongs = new ArrayList<>();

    ArrayList<Song> searchResults = new ArrayList<>();

    /**
     * Key is the download's id with its last three characters dropped, as built in loadSongs.
     */
    private Map<String, DownloadItem> downloadedById = new HashMap<>();

    /**
     * Turns local rows for this playlist into songs. The id given to each song is the row id,
     * which removeSongs case 3 uses to delete the row.
     */
    private void loadLocalSongs() {
        // Rows are matched on the songId column equal to the playlist id; playlistId must parse as
        // an int or Integer.valueOf throws.
        songRecords = LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalSong
                .class).whereIn("songId", Integer.valueOf(playlistId)));
        if (songRecords != null && songRecords.size() > 0) {

            for (LocalSong localSong : songRecords) {
                // Type 1 rows are online songs whose cover is the public thumbnail URL built from
                // the video id.
                if (localSong.getType() == 1) {
                    Song song = new Song(localSong.getTitle(), "https://i.ytimg.com/vi/" + localSong.getYoutubeId() + "/hqdefault" +
                            ".jpg", "", localSong.getArtistName(), localSong.getYoutubeId());
                    song.setId(localSong.id);
                    song.setType(1);
                    song.youtube_id = localSong.youtubeId;
                    songs.add(song);
                } else {
                    // A row whose file still exists becomes type 3, with the cover looked up as
                    // hqdefault.jpg in the file's folder.
                    File file = new File(localSong.getAddress());
                    if (file.exists()) {
                        String fileName = file.getParent() + "/hqdefault.jpg";
                        Song song = new Song(localSong.getTitle(), fileName, "", localSong.getArtistName(), "");
                        song.setId(localSong.id);
                        song.youtube_id = localSong.youtubeId;
                        song.setType(3);
                        songs.add(song);
                    } else {
                        // If the file is gone, a row with no video id stays type 3 with no cover,
                        // and a row with a video id is played as online type 1.
                        if (TextUtils.isEmpty(localSong.getYoutubeId())) {
                            Song song = new Song(localSong.getTitle(), "", "", localSong.getArtistName(), "");
                            song.setId(localSong.id);
                            song.setType(3);
                            song.youtube_id = localSong.youtubeId;
                            songs.add(song);
                        } else {
                            Song song = new Song(localSong.getTitle(), "https://i.ytimg.com/vi/" + localSong.getYoutubeId() + "/hqdefault" +
                                    ".jpg", "", localSong.getArtistName(), localSong.getYoutubeId());
                            song.setId(localSong.id);
                            song.youtube_id = localSong.youtubeId;
                            song.setType(1);
                            songs.add(song);
                        }
                    }

                }
            }


        }

    }

    /**
     * When true at the time the remote list arrives, a playlist record is saved once and the flag
     * is reset.
     */
    private boolean pendingCollect = false;

    /**
     * Fetches the playlist from the API. On success it appends each song as type 1 and refreshes;
     * on failure it shows the error view.
     */
    private void loadRemoteSongs() {

        ApiClient.getPlaylistSongs(playlistId,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(int code, String response) {
                        // The album name is passed as the second Song argument, the slot that
                        // other loaders fill with a cover path.
                        PlaylistResponse playlistResponse = JsonUtils.fromJson(response, PlaylistResponse.class);
                        if (playlistResponse.data != null && playlistResponse.data.songs_info != null && playlistResponse.data.songs_info.size() > 0) {
                            for (int i = 0; i < playlistResponse.data.songs_info.size(); i++) {
                                SongInfo track = playlistResponse.data.songs_info.get(i);
                                Song song = new Song(track.song_name, track.album_name, "", track.artist_name, track.yid);
                                song.setId(track.id);
                                song.setType(1);
                                song.youtube_id = track.yid;
                                songs.add(song);
                            }
                        }
                        // The record is written on a background thread with the count of songs
                        // loaded so far, then a broadcast is sent.
                        if (pendingCollect) {
                            pendingCollect = false;
                            ThreadUtils.runInBackground(new Runnable() {
                                @Override
                                public void run() {
                                    LocalPlaylist record = new LocalPlaylist();
                                    record.uid = UserSession.getUid();
                                    record.playlistType = 2;
                                    record.playlist_id = playlistId;
                                    record.songs_cnts = songs.size();
                                    record.name = playlistTitle;
                                    PlaylistDao.save(record);
                                    BroadcastUtils.send("CollectCreatePlaylist");
                                }
                            });
                        }
                        refreshList(null);
                    }

                    @Override
                    public void onFailed(int code, String reason) {
                        // The error view stays until tapped, and the tap reruns loadSongs.
                        showError();
                    }
                });

    }


    /**
     * Rebuilds the play queue and the adapter from songs and switches to the list view; it is safe
     * to call several times per load.
     */
    private void refreshList(PlaylistResponse2 response) {
        mEtSearch.setHint(String.format(StringResources.getInstance().getString(122), playlistTitle));
        // The adapter selection is cleared because indexes into the old list no longer hold.
        adapter.getSelectedSongs().clear();
        if (songs == null) {
            songs = new ArrayList<>();
        }
        // A new queue starts at index 0 over songs, so a tap's position maps onto it only while no
        // filter is shown.
        playQueue = new PlayList();
        playQueue.albumId = playlistId;
        playQueue.addSong(songs, 0);
        playQueue.prepare();
        adapter.setData(songs);
        adapter.notifyDataSetChanged();
        showList();
        String header = StringResources.getInstance().getString(393);
    }

    /**
     * Binds the adapter to the current songs list and routes both child-view clicks and whole-row
     * clicks.
     */
    private void setupAdapter() {
        adapter = new PlaylistSongAdapter(this, songs);
        adapter.setOnSongClickListener(new PlaylistSongAdapter.SongClickListener() {
            @Override
            public void onChildClick(View view, Song song, int position) {
                // Child views are told apart by id: the menu button, the download or favorite
                // button, and the selection checkbox.
                switch (view.getId()) {
                    case R.id.iabv:
                        showSongMenu(song);
                        Analytics.logEvent("9", "5", "", "", "");
                        break;
                    case R.id.ihyx:
                        AdManager.getInstance().onUserAction();
                        boolean isDownloadMode = PrefUtil.getBoolean(PlaylistSongsActivity.this,
                                "DOWNLOAD_MODE", false);
                        boolean priorityMode = (Boolean) SharedPrefs.get(PlaylistSongsActivity.this, "PRIORITY_SWITCH_STATUS", false);
                        // When either the download-mode setting or the priority switch is on, the
                        // button queues a download after write-storage permission is granted;
                        // otherwise it flips the favorite flag.
                        if (isDownloadMode || priorityMode) {
                            requestWriteStorage(new PermissionCallback() {
                                @Override
                                public void onSucceed(int requestCode) {
                                    List<Song> songs = new ArrayList<>();
                                    songs.add(song);
                                    downloadSongs(PlaylistSongsActivity.this,
                                            songs);
                                }
                            });
                        } else {
                            toggleFavorite(position);
                        }
                        break;

                    case R.id.iiyq:
                        // The checkbox state after the click decides whether the song is added or
                        // removed; removal uses equals on Song.
                        boolean checked = ((CheckBox) view).isChecked();
                        if (checked) {
                            selectedSongs.add(song);

                        } else {
                            selectedSongs.remove(song);
                        }
                        break;
                    default:
                        break;
                }
            }


            // Plays the tapped song. The loading dialog stays up until onPause or onResume closes
            // it.
            @Override
            public void onItemClick(final View itemView, final Song song, final int position) {
                if (song == null) {
                    return;
                }
                Analytics.logEvent("9", "4", "", "", "" + position);
                if (loadingDialog != null) {
                    loadingDialog.show();
                }

                ThreadUtils.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        if (playQueue != null) {
                            // position indexes the list the adapter shows, which is the whole
                            // queue only when no filter is active.
                            playQueue.playingIndex = position;
                        } else {
                            playQueue = new PlayList();
                            playQueue.playingIndex = position;
                        }

                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // While a filter is shown, only the tapped song is played
                                if (ly_go_link.getVisibility() == View.VISIBLE) {
                                    boolean isDownloadMode = PrefUtil.getBoolean(PlaylistSongsActivity.this,
                                            "DOWNLOAD_MODE", false);
                                    boolean priorityMode = (Boolean) SharedPrefs.get(PlaylistSongsActivity.this, "PRIORITY_SWITCH_STATUS", false);
                                    boolean download = isDownloadMode || priorityMode;
                                    if (download) {
                                        PlayList playList2 = new PlayList(song);
                                        playList2.name =  song.song_name;
                                        playList2.prepare();
                                        playList2.playingIndex = 0;
                                        // The tapped song is also inserted just after the current
                                        // song of the global play list, which then advances to it;
                                        // e.g. playingIndex 3 puts the song at 4 and moves
                                        // playingIndex to 4.
                                        if (DataSource.playList != null) {
                                            DataSource.playList.addSong(song, DataSource.playList.playingIndex + 1);
                                            DataSource.playList.playingIndex = DataSource.playList.playingIndex + 1;
                                        }
                                        // In download mode the list is converted to a PlayQueue
                                        // and stored in DataHolder under play_queue_youtube before
                                        // the queue is launched.
                                        PlayQueue queue = SyncBeans.initPlayList(playList2);
                                        DataHolder.getInstance().save("play_queue_youtube", queue);
                                        PlayerLauncher.launchQueue(PlaylistSongsActivity.this, queue, 1,
                                                104);

                                    } else {
                                        PlayList  playList2 = new PlayList(song);
                                        playList2.name =  song.song_name;
                                        playList2.prepare();
                                        playList2.playingIndex = 0;
                                        if (DataSource.playList != null) {
                                            DataSource.playList.addSong(song, DataSource.playList.playingIndex + 1);
                                            DataSource.playList.playingIndex = DataSource.playList.playingIndex + 1;
                                        }


                                        PlayerLauncher.launch(PlaylistSongsActivity.this, playList2, sourceFrom,
                                                103, 1, playlistId);
                                    }

                                } else {
                                    // Unfiltered taps launch the whole playlist queue at the
                                    // tapped index.
                                    PlayerLauncher.launch(PlaylistSongsActivity.this, playQueue, sourceFrom,
                                            103, 1, playlistId);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Hides the banner container while isLock is true and shows it otherwise.
     */
    private void setAdVisible(boolean isLock, boolean isBottom) {
        if (isLock) {
            adContainer.setVisibility(View.GONE);
        } else {
            adContainer.setVisibility(View.VISIBLE);
        }
    }

    private void readSettings() {
        boolean isDownloadMode = PrefUtil.getBoolean(PlaylistSongsActivity.this,
                "DOWNLOAD_MODE", false);
        boolean priorityMode = (Boolean) SharedPrefs.get(PlaylistSongsActivity.this, "PRIORITY_SWITCH_STATUS", false);
    }

    /**
     * Keeps favorite flags in step with changes made elsewhere: the first shown song with the same
     * youtube_id takes the new flag. The search runs over adapter.getSongs(), so only songs in the
     * current view are updated.
     */
    @Override
    protected Subscription subscribeEvents() {
        return RxBus.getDefault().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof FavoriteChangeEvent) {
                            Song changedSong = ((FavoriteChangeEvent) o).song;
                            for (Song shownSong : adapter.getSongs()) {
                                if (shownSong.youtube_id.equals(changedSong.youtube_id)) {
                                    shownSong.favorite = changedSong.favorite;
                                    break;
                                }
                            }
                        }
                    }
                })
                .subscribe(RxBus.defaultSubscriber());
    }

    CallbackManager callbackManager;

    /**
     * Results are forwarded to callbackManager, which SongMenuDialog holds for the flows it
     * starts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the per-song menu. Delete removes the song through removeSongs using the current
     * keyType, and closing the menu reloads the banner.
     */
    private void showSongMenu(final Song song) {
        AdManager.getInstance().onUserAction();
        if (keyType != 0) {
            int type = keyType;
        }
        final SongMenuDialog addMusicPopup = new SongMenuDialog(this, callbackManager, song, 103, 5, 7);
        addMusicPopup.setMenuListener(new SongMenuDialog.SongMenuListener() {
            @Override
            public void onPrimaryAction() {

            }

            @Override
            public void onSecondaryAction() {

            }

            @Override
            public void onDelete() {
                List<Song> songs = new ArrayList<>();
                songs.add(song);
                removeSongs(keyType, songs);

            }

            @Override
            public void onDismissRequest(boolean b) {
                if (addMusicPopup.isShowing()) {
                    addMusicPopup.dismiss();
                }
            }
        });
        addMusicPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                refreshAd();
            }
        });
        if (!addMusicPopup.isShowing()) {
            addMusicPopup.show();
        }
    }

    /**
     * Delegates adding the songs to PlaylistHelper.
     */
    private void addSongsToQueue(Context context, List<Song> list) {
        PlaylistHelper.addSongs(context, list, 5);
    }


    public void setSelectMode(boolean isSelect) {
        this.selectMode = isSelect;
        if (isSelect) {
            String title = String.format(StringResources.getInstance().getString(393), adapter.getSelectedSongs().size());
        }
    }

    private boolean hasPendingLoad = false;


    /**
     * Delegates queueing the downloads to PlaylistHelper; called only after write permission is
     * granted.
     */
    private void downloadSongs(Context context, List<Song> list) {
        PlaylistHelper.queueDownloads(context, list, 5);
    }


    /**
     * Reads all playlists and tracks an action when their count is positive and even; 4 is
     * tracked, while 3 and 0 are not.
     */
    private void readPlaylists() {
        addSubscription(AppRepository.getInstance()
                .playLists()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    public void onPlaylists(List<PlayList2> list) {
                        int playlistCount = list == null ? 0 : list.size();
                        if (playlistCount > 0 && playlistCount % 2 == 0) {
                            Analytics.trackAction("FAV_PLAYLISTS");
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        onPlaylists((List<PlayList2>) o);
                    }
                }));
    }

    /**
     * Each of the three view switchers null-checks its view before changing it.
     */
    protected void showList() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        if (mListView != null) {
            mListView.setVisibility(View.VISIBLE);
        }
        if (error != null) {
            error.setVisibility(View.GONE);
        }
    }

    public void showLoading() {

        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
        if (mListView != null) {
            mListView.setVisibility(View.GONE);
        }
        if (error != null) {
            error.setVisibility(View.GONE);
        }
    }

    protected void showError() {

        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        if (mListView != null) {
            mListView.setVisibility(View.GONE);
        }
        if (error != null) {
            error.setVisibility(View.VISIBLE);
        }
    }

    private boolean selectMode = false;

    /**
     * Bound to the cancel text and the search-link row. The error view's retry is handled by the
     * listener set in initViews.
     */
    @OnClick({R.id.iaju, R.id.iana})
    public void OnClickListener(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ioel:
                showLoading();
                loadSongs();
                break;
            case R.id.iana:
                intent = new Intent(this, SearchActivity.class);
                SharedPrefs.put(this, "source", "2");
                // The search screen receives the current query text and the playlist id.
                intent.putExtra("search_string", mEtSearch.getText().toString());
                intent.putExtra("playlist_id",playlistId);
                startActivity(intent);
                break;
            case R.id.iaju:
                AppContextHolder.hideKeyboard(this, mEtSearch);
                finish();
                break;
            default:
                break;
        }
    }


    private void toggleEditMode() {
        editMode = !editMode;
        if (adapter != null) {
            adapter.setEditMode(editMode);
        }
        setAdVisible(editMode, false);
    }

    /**
     * Removes songs from the store chosen by keyType, then refreshes the list; a keyType outside 0
     * to 3 does nothing.
     */
    private void removeSongs(int keyType, List<Song> songs) {
        switch (keyType) {
            // Runs only when every song is still in the recent list. The list is edited in memory,
            // saved, and songs is replaced with the saved list.
            case 0:
                if (DataSource.recentPlayList != null && DataSource.recentPlayList.songs != null && DataSource.recentPlayList
                        .songs.containsAll
                                (songs)) {
                    DataSource.recentPlayList.songs.removeAll(songs);
                    AppRepository.getInstance().update(DataSource.recentPlayList).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber() {
                                @Override
                                public void onNext(Object o) {
                                    onUpdated((PlayList2) o);
                                }

                                public void onUpdated(PlayList2 playList) {
                                    RxBus.getDefault().post(new RefreshEvent());
                                    PlaylistSongsActivity.this.songs.clear();
                                    PlaylistSongsActivity.this.songs.addAll(playList.songs);
                                    refreshList(null);
                                }

                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }
                            });
                }
                break;
            case 1:
                // Same flow for favorites; it also posts the string delfav and an update event
                // with a null playlist.
                if (DataSource.favoritePlayList != null && DataSource.favoritePlayList.songs != null && DataSource.favoritePlayList.songs
                        .containsAll(songs)) {
                    DataSource.favoritePlayList.songs.removeAll(songs);
                    AppRepository.getInstance().update(DataSource.favoritePlayList).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                        @Override
                        public void onNext(Object o) {
                            onUpdated((PlayList2) o);
                        }

                        public void onUpdated(PlayList2 playList) {
                            RxBus.getDefault().post("delfav");
                            PlaylistSongsActivity.this.songs.clear();
                            PlaylistSongsActivity.this.songs.addAll(playList.songs);
                            refreshList(null);
                            RxBus.getDefault().post(new PlayListUpdatedEvent(null));
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
                }
                break;
            case 2:
                // The repository deletes the songs from the playlist with this id and emits the
                // remaining songs.
                AppRepository.getInstance().deleteSongsAtFavPlayList(songs, playlistId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onNext(Object o) {
                                onSongsDeleted((List<Song>) o);
                            }

                            // Copying before the clear keeps the entries even if the emitted list
                            // is the same object as this.songs.
                            public void onSongsDeleted(List<Song> songs) {
                                PlayList2 playList = new PlayList2();
                                playList.albumId = playlistId;
                                playList.songs = songs;
                                RxBus.getDefault().post(new PlayListUpdatedEvent(playList));

                                // this.songs is replaced with the returned list, and refreshList
                                // rebuilds the play queue and the adapter data from it.
                                List<Song> updated = new ArrayList<>(songs);
                                PlaylistSongsActivity.this.songs.clear();
                                PlaylistSongsActivity.this.songs.addAll(updated);
                                refreshList(null);
                                adapter.setSelectMode(false);
                                adapter.notifyDataSetChanged();

                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }
                        });
                break;
            case 3:
                // Deletes each local row by its id, reloads synchronously, then updates the
                // playlist's stored count and cover.
                if (songs != null && songs.size() > 0) {
                    for (Song song : songs) {
                        LiteOrmHelper.getInstance().delete(WhereBuilder.create(LocalSong
                                .class).andEquals("id", song.id));
                    }
                    // The reload refreshes songRecords when it takes the local branch, so the
                    // cover below comes from what remains.
                    loadSongs();
                    List<PlaylistRecord> historys = LiteOrmHelper.getInstance().query(QueryBuilder.create
                            (PlaylistRecord.class).whereIn("id", Integer.valueOf(playlistId)));

                    if (historys != null && historys.size() > 0) {
                        PlaylistRecord playlistRecord = historys.get(0);
                        // The count drops by the number removed; for example, 10 stored with 2
                        // removed gives 8.
                        if (songRecords.size() > 0) {
                            LocalSong songRecord = songRecords.get(songRecords.size() - 1);
                            if (songRecord != null) {
                                playlistRecord.setSongNumber(playlistRecord.getSongNumber() - songs.size());
                                String fileName = "";
                                // The cover follows the last remaining row: a thumbnail URL for
                                // type 1, otherwise hqdefault.jpg beside a file that still exists,
                                // or an empty string.
                                if (songRecord.getType() == 1) {
                                    fileName = "https://i.ytimg.com/vi/" + songRecord.getYoutubeId() + "/hqdefault" +
                                            ".jpg";

                                } else if (songRecord != null) {
                                    File file = new File(songRecord.getAddress());
                                    if (file.exists()) {
                                        fileName = file.getParent() + "/hqdefault.jpg";
                                    }
                                }
                                playlistRecord.setCover(fileName);
                                playlistRecord.setLastModify(System.currentTimeMillis());
                            }
                        } else {
                            // With no rows left the playlist has no cover and a count of 0.
                            playlistRecord.setCover("");
                            playlistRecord.setSongNumber(0);
                        }
                        // The Abort conflict algorithm makes a write that hits a constraint fail
                        // instead of replacing the row.
                        LiteOrmHelper.getInstance().update(playlistRecord, ConflictAlgorithm.Abort);
                    }
                    // Unlike case 2, the playlist id is put in name rather than albumId, and songs
                    // is the live list object.
                    PlayList2 playList = new PlayList2();
                    playList.name = playlistId;
                    playList.songs = this.songs;
                    RxBus.getDefault().post(new PlayListUpdatedEvent(playList));

                }


                break;

        }
    }


    /**
     * Shows a play-queue popup for one item whose picker clicks are ignored, and does nothing if
     * it is already showing.
     */
    private void showPlayQueueDialog(String title, String playId, PlayQueueItem music, boolean isFavorite, String
            favoriteListId) {
        PlayQueuePopup pop = new PlayQueuePopup(this, title, playId, music, isFavorite, favoriteListId);
        pop.setPickerListener(new PlayQueuePopup.PickerListener() {
            @Override
            public void click(int type) {
            }
        });
        if (!pop.isShowing()) {
            pop.show();
        }
    }

    /**
     * position indexes the list the adapter shows. A copy of the song is sent to the repository with the opposite
     * favorite flag. The flag on the shown song flips only after the repository emits.
     */
    private void toggleFavorite(int position) {
        final Song song = adapter.getSongs().get(position);
        // The order field is passed as text in the third Song argument.
        Song songCopy = new Song(song.song_name, song.album_name, "" + song.order, song.artist_name, song.youtube_id);
        List<Song> list = new ArrayList<Song>();
        list.add(songCopy);
        PlayList2 playList = new PlayList2();
        playList.addSong(list, 0);
        AppRepository.getInstance()
                .setSongAsFavorite(playList, !song.favorite)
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
                        onFavoriteChanged((PlayList2) o);
                    }

                    public void onFavoriteChanged(PlayList2 playList) {
                        // The shown song flips to the opposite of its current flag, and a matching
                        // message is shown.
                        if (!song.favorite) {
                            song.favorite = true;
                            ToastUtils.show(PlaylistSongsActivity.this, StringResources.getInstance().getString(147));
                        } else {
                            song.favorite = false;
                            ToastUtils.show(PlaylistSongsActivity.this, StringResources.getInstance().getString(4));
                        }
                        // The playlist the repository emitted is posted so other listeners can
                        // update.
                        RxBus.getDefault().post(new PlayListUpdatedEvent(playList));

                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
