/*
 * Shows the songs passed in the launching intent as a list the user can filter by name, play,
 * favorite, download or carry into a wider search. onCreate and onNewIntent copy intent extras
 * into fields and then call loadPlaylist. loadPlaylist refills the songs list from the
 * PLAY_LIST_KEY extra, loads finished downloads asynchronously into downloadedByYoutubeId, and
 * calls bindPlayList, which builds currentPlayList and feeds the adapter. Typing in mEtSearch runs
 * filterSongs, which switches the adapter between songs and filteredSongs and leaves
 * currentPlayList as it is. Row clicks go through the listener set in setupAdapter, and favorite
 * changes made elsewhere arrive as RxBus events handled in subscribeEvents.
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
import com.music.yizuu.core.ui.LoadingDialog;
import com.music.yizuu.core.task.ThreadUtils;
import com.music.yizuu.ads.AdManager;
import com.music.yizuu.n.SyncBeans;
import com.music.yizuu.newplayer.playlist.PlayQueue;
import com.music.yizuu.newplayer.playlist.PlayQueueItem;
import com.music.yizuu.callback.PermissionCallback;
import com.music.yizuu.ui.adapter.PlaylistSongAdapter;
import com.music.yizuu.ui.popwindow.SongMenuPopup2;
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
import com.shapps.mintubeapp.eventbus.RxBus;
import com.shapps.mintubeapp.event.RefreshEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PlaylistSearchActivity extends BaseActivity
{
    /**
     * AdManager fills this container in refreshAd, and setAdVisible hides it while select mode is
     * on.
     */
    @BindView(R.id.ibfo) LinearLayout adContainer;
    @BindView(R.id.inag) RecyclerView mListView;
    @BindView(R.id.iovp) View loading;
    @BindView(R.id.ioel) View error;
    @BindView(R.id.ihyf) ClearEditText mEtSearch;
    /**
     * Row offering to search beyond this playlist. Its visibility also marks whether a filter is
     * active, and onItemClick checks it to choose between playing only the tapped song and playing
     * the whole list.
     */
    @BindView(R.id.iana) View ly_go_link;
    @BindView(R.id.icic) TextView tv_error;
    @BindView(R.id.iaju) TextView tv_cancel;
    /**
     * Shows string 571 formatted with the current keyword while a filter is active.
     */
    @BindView(R.id.ionz) TextView tv_search_context;

    /**
     * Read from PLAYLIST_ID_KEY. loadPlaylist returns at once while it is null, so the loading
     * view stays up. The local-song and record queries parse it with Integer.valueOf, which throws
     * NumberFormatException unless it holds numeric text.
     */
    private String playlistId;
    public String coverImg;
    /**
     * Taken from TYPE_KEY, with 3 when the extra is absent. removeSongs switches on its own
     * parameter of the same name, not on this field.
     */
    public int type;
    /**
     * Taken from SOURCE_FROM_KEY, with 4 when the extra is absent, and passed unchanged to
     * PlayerLauncher.startPlayList.
     */
    public int sourceFrom;
    /**
     * Only readExtras sets this, not loadIntentExtras, so after onNewIntent the hint built in
     * bindPlayList keeps the first intent's title.
     */
    private String playlistTitle;

    private LoadingDialog loadingDialog;
    /**
     * Filled by loadLocalSongs from the database. removeSongs case 3 reads its size and last entry
     * to choose the playlist record's new cover.
     */
    private ArrayList<LocalSong> localSongs;

    /**
     * Sets the fixed texts from StringResources ids. bindPlayList later replaces the hint with one
     * formatted with the playlist title.
     */
    @Override protected void setViewText()
    {
        mEtSearch.setHint(StringResources.getInstance().getString(122));
        tv_cancel.setText(StringResources.getInstance().getString(589));

        tv_error.setText(AppContextHolder.getString(R.string.click_to_retry));
    }

    /**
     * Extra keys callers use to launch this screen. PLAY_LIST_KEY must hold a serializable
     * ArrayList of Song, because loadPlaylist casts the extra directly to that type.
     */
    public static final String PLAYLIST_ID_KEY = "key_id";
    public static final String TITLE_KEY = "title";
    public static final String TYPE_KEY = "KEY_type";
    public static final String COVER_IMG_KEY = "COVER_IMG";
    public static final String SOURCE_FROM_KEY = "SOURCE_FROM";
    public static final String PLAY_LIST_KEY = "KEY_PLAY_LIST";


    //==============================================================================================
    // VARIABLES
    //==============================================================================================
    PlaylistResponse2 playListBean;
    private CollapsingToolbarLayoutState toolbarState;
    private String simpleName = getClass().getSimpleName();
    /**
     * Master list for the playlist. The adapter is built from this instance, and loadPlaylist and
     * removeSongs clear and refill it in place. filterSongs always searches this list, never the
     * filtered one.
     */
    private List<Song> songs = new ArrayList<>();

    private boolean initialized = false;
    private PlayList currentPlayList;
    CallbackManager callbackManager;
    /**
     * Songs whose checkbox is ticked, in tap order. This is separate from
     * adapter.getSelectedSongs(), which bindPlayList clears.
     */
    List<Song> selectedSongs = new ArrayList<>();
    /**
     * Reused buffer for filter matches. filterSongs clears and refills it on every text change and
     * hands this same instance to the adapter.
     */
    ArrayList<Song> filteredSongs = new ArrayList<Song>();
    /**
     * Finished downloads, keyed by the youtube id with its last three characters removed, filled
     * by loadPlaylist and handed to the adapter. The shown code only ever adds entries, so
     * repeated loads add to earlier ones.
     */
    private Map<String, DownloadItem> downloadedByYoutubeId = new HashMap<>();
    boolean selectMode = false;
    boolean loggedIn;
    private boolean selectionEnabled = false;
    private PlaylistSongAdapter adapter;

    //==============================================================================================
    // LIFECYCLE
    //==============================================================================================
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Created before any popup exists so showSongDialog can pass it to SongMenuPopup2.
        // onActivityResult forwards activity results to it.
        callbackManager = CallbackManager.Factory.create();
        loadingDialog = new LoadingDialog(this);

        // readExtras must run before loadPlaylist, which does nothing while playlistId is null.
        // initViews must also run first, because it creates the adapter that loadPlaylist and
        // bindPlayList call into.
        readExtras();
        initViews();
        loadPreferences();
        setSelectionMode(false);

        // Sends an explicit broadcast with a custom action, limited to this app's package. Nothing
        // in this class receives it.
        Intent intent = new Intent();
        intent.setAction("com.comm.myreceiver");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        Log.d("othersss", "sendddd");

        loadPlaylist();
    }

    @Override protected void onResume()
    {
        // Closes the dialog that onItemClick shows before it launches the player, so the dialog is
        // gone when the user comes back to this screen.
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
        }
        super.onResume();
        // Reloads the ad each time the screen resumes, which also covers returning from the
        // player.
        refreshAd();
    }

    @Override protected void onPause()
    {
        // Dismisses the dialog when the screen is left, whether or not playback started.
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
        }
        super.onPause();
    }

    private void refreshAd()
    {
        AdManager.getInstance().showAd(adContainer);
    }

    /**
     * Reuses this instance for a new launch. initViews rebuilds the adapter and listeners,
     * loadIntentExtras replaces the fields, and loadPlaylist reloads the list. loadPlaylist reads
     * the songs from getIntent(), not from the intent passed here.
     */
    @Override protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        initViews();
        loadIntentExtras(intent);
        loadPlaylist();
    }

    @Override protected int getLayoutId()
    {
        return R.layout.e25navi_indent;
    }

    @Override protected String pageName()
    {
        return null;
    }

    private enum CollapsingToolbarLayoutState
    {
        EXPANDED, COLLAPSED, INTERNEDIATE
    }


    /**
     * Shows the loading view, builds the adapter, attaches it to the list and wires up the search
     * box. Each call creates a new adapter over the same songs list.
     */
    protected void initViews()
    {
        showLoading();
        // Tapping the error view shows the loading view again and retries loadPlaylist.
        error.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                showLoading();
                loadPlaylist();
            }
        });

        // Must run before setAdapter below, because adapter is still null until setupAdapter
        // assigns it.
        setupAdapter();

        mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.setAdapter(adapter);
        mListView.setHasFixedSize(false);


        mEtSearch.setVisibility(View.VISIBLE);
        mEtSearch.requestFocus();
        // Asks for the keyboard 500 ms after focusing the field instead of at once, so the window
        // has finished setting up. A showSoftInput call made while the view is not yet ready can
        // be ignored.
        new Handler().postDelayed(new Runnable()
        {
            @Override public void run()
            {
                InputMethodManager imm = (InputMethodManager) PlaylistSearchActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEtSearch, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 500);
        // Clearing the text fires afterTextChanged, so filterSongs runs with an empty keyword and
        // the full list comes back.
        mEtSearch.setOnCancelClickListener(new ClearEditText.CancelClickListener()
        {
            @Override public void onCancelClick()
            {
                mEtSearch.setText("");
            }
        });

        // Returning true consumes the keyboard's action key. Filtering already happens on every
        // change, so the action key has nothing left to do.
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                return true;
            }
        });

        // Each text change, including ones the code itself makes with setText, refilters the list.
        mEtSearch.setListener(new SimpleTextWatcher()
        {

            @Override public void afterTextChanged(Editable s)
            {
                PlaylistSearchActivity.this.filterSongs(s.toString());
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }
        });

    }

    /**
     * Case-insensitive substring match on song_name over the full songs list. For example, the
     * keyword "Lo" matches "Hello" and "LOVE" but not "Blue". An empty or null keyword hides the
     * go-link row and points the adapter back at songs.
     */
    private void filterSongs(String keyword)
    {
        if (keyword != null && keyword.length() >= 1)
        {
            ly_go_link.setVisibility(View.VISIBLE);

            // Shows string 571 formatted with the typed keyword.
            tv_search_context.setText(String.format(StringResources.getInstance().getString(571), keyword));

            // Clearing first keeps matches for the previous keyword out of the new result.
            filteredSongs.clear();

            for (int i = 0; i < songs.size(); i++)
            {
                Song song = songs.get(i);
                if (song.song_name.toLowerCase().contains(keyword.toLowerCase()))
                {
                    filteredSongs.add(song);
                }
            }

            adapter.setSongs(filteredSongs);
        }
        else
        {
            ly_go_link.setVisibility(View.GONE);

            if (songs != null && songs != null)
            {
                adapter.setSongs(songs);
            }

        }
    }

    //==============================================================================================
    // BIND PLAYLIST
    //==============================================================================================
    private void readExtras()
    {
        // Fills the fields from the launching intent, with 3 as the default type and 4 as the
        // default sourceFrom. loggedIn comes from the IS_LOGIN preference.
        playlistId = getIntent().getStringExtra(PLAYLIST_ID_KEY);
        playlistTitle = getIntent().getStringExtra(TITLE_KEY);
        type = getIntent().getIntExtra(TYPE_KEY, 3);
        coverImg = getIntent().getStringExtra(COVER_IMG_KEY);
        sourceFrom = getIntent().getIntExtra(SOURCE_FROM_KEY, 4);
        loggedIn = App.appPrefs.getBoolean("IS_LOGIN", false);
    }

    /**
     * Same as readExtras but for the intent given to onNewIntent, and it does not read the title.
     */
    private void loadIntentExtras(Intent intent)
    {
        playlistId = intent.getStringExtra(PLAYLIST_ID_KEY);
        type = intent.getIntExtra(TYPE_KEY, 3);
        coverImg = intent.getStringExtra(COVER_IMG_KEY);
        sourceFrom = intent.getIntExtra(SOURCE_FROM_KEY, 4);
        loggedIn = App.appPrefs.getBoolean("IS_LOGIN", false);
    }

    /**
     * Resets the search box, starts an asynchronous read of the downloads, and rebuilds songs from
     * the intent extra. The downloads read runs on an io thread and delivers on the main thread,
     * so it can finish before or after bindPlayList. Either way it updates the adapter itself.
     */
    private void loadPlaylist()
    {

        if (playlistId == null) return;

        ly_go_link.setVisibility(View.GONE);
        // setText("") fires the text watcher, so the adapter is switched back to the unfiltered
        // list before the reload.
        mEtSearch.setText("");

        addSubscription(AppRepository.getInstance().getDownloads(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber()
                {
                    @Override public void onCompleted()
                    {

                    }

                    @Override public void onError(Throwable e)
                    {

                    }

                    @Override public void onNext(Object o)
                    {
                        // The repository emits a raw Object, which is cast here to a list of
                        // DownloadItem.
                        List<DownloadItem> downlodItems = (List<DownloadItem>) o;
                        if (downlodItems != null)
                        {
                            for (DownloadItem downloadItem : downlodItems)
                            {
                                String youtubeId = downloadItem.getYoutubeId();
                                // Keeps only items with download status 8 that have a non-empty
                                // youtube id.
                                if (downloadItem.getDownStatus() == 8 && !TextUtils.isEmpty(youtubeId))
                                {
                                    // finished downloads are keyed by their id without the last three characters
                                    int index = youtubeId.length() - 3;
                                    // For example, an id of length 14 gives index 11, and the key
                                    // is substring(0, 11). An id of three characters or fewer
                                    // gives an index of 0 or less and is skipped.
                                    if (index > 0 && youtubeId.length() > index)
                                    {
                                        downloadedByYoutubeId.put(youtubeId.substring(0, index), downloadItem);
                                    }
                                }
                            }
                            // The map is set on the adapter and every row is redrawn, so download
                            // state shows even if bindPlayList has already run.
                            adapter.setDownloads(downloadedByYoutubeId);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }));

        // Clearing before refilling keeps a reload, for example a retry or onNewIntent, from
        // duplicating songs.
        songs.clear();

        try
        {
            // When the extra is missing, plist is null and addAll(null) throws
            // NullPointerException. When the extra has the wrong type, the cast throws. The catch
            // absorbs both, and songs stays empty.
            ArrayList<Song> plist = (ArrayList<Song>) getIntent().getSerializableExtra(PLAY_LIST_KEY);
            songs.addAll(plist);
        }
        catch (Exception e)
        {

        }

        // bindPlayList runs only when at least one song arrived. With none, the loading view shown
        // by initViews stays visible.
        if (songs != null && songs.size() >= 1)
        {
            bindPlayList(null);
        }
    }

    /**
     * Appends the shared recent songs. With more than two songs, the field is reassigned to
     * whatever FileUtils.sortList returns.
     */
    private void loadRecentSongs()
    {
        songs.addAll(DataSource.recentPlayList.songs);

        if (songs.size() > 2)
        {
            songs = FileUtils.sortList(songs);
        }
    }

    /**
     * Appends the shared favorite list's songs to songs without sorting.
     */
    private void loadFavoriteSongs()
    {
        songs.addAll(DataSource.favoritePlayList.songs);
    }

    /**
     * Queries LocalSong rows whose songId equals the numeric playlistId and turns each into a
     * Song. Type 1 rows get a remote thumbnail built from the youtube id. Other rows use a
     * hqdefault.jpg beside the local file when the file exists. If the file is missing, they fall
     * back to a remote entry when they have a youtube id, or to a type 3 entry with no image.
     */
    private void loadLocalSongs()
    {
        localSongs = LiteOrmHelper.getInstance().query(QueryBuilder.create(LocalSong.class).whereIn("songId", Integer.valueOf(playlistId)));

        if (localSongs != null && localSongs.size() > 0)
        {
            for (LocalSong localSong : localSongs)
            {
                if (localSong.getType() == 1)
                {
                    // The thumbnail URL is built only from the row's youtube id, so an empty id
                    // still produces a URL.
                    String imgUrl = "https://i.ytimg.com/vi/" + localSong.getYoutubeId() + "/hqdefault.jpg";
                    Song s = new Song(localSong.getTitle(), imgUrl, "", localSong.getArtistName(), localSong.getYoutubeId());
                    s.setId(localSong.id);
                    s.setType(1);
                    s.youtube_id = localSong.youtubeId;
                    songs.add(s);
                }
                else
                {
                    File file = new File(localSong.getAddress());
                    if (file.exists())
                    {
                        // The image is expected to sit in the same directory as the audio file.
                        String imgPath = file.getParent() + "/hqdefault.jpg";
                        Song s = new Song(localSong.getTitle(), imgPath, "", localSong.getArtistName(), "");
                        s.setId(localSong.id);
                        s.youtube_id = localSong.youtubeId;
                        s.setType(3);
                        songs.add(s);
                    }
                    else
                    {

                        // The local file is gone, so the row is listed as a remote type 1 song if
                        // it still has a youtube id.
                        if(!TextUtils.isEmpty(localSong.getYoutubeId())){
                            String imgUrl = "https://i.ytimg.com/vi/" + localSong.getYoutubeId() + "/hqdefault.jpg";
                            Song s = new Song(localSong.getTitle(), imgUrl, "", localSong.getArtistName(), localSong.getYoutubeId());
                            s.setId(localSong.id);
                            s.setType(1);
                            s.youtube_id = localSong.youtubeId;
                            songs.add(s);
                        }else{
                            // With neither a file nor an id, the song is still listed as type 3
                            // with an empty image path.
                            Song s = new Song(localSong.getTitle(), "", "", localSong.getArtistName(), "");
                            s.setId(localSong.id);
                            s.setType(3);
                            s.youtube_id = localSong.youtubeId;
                            songs.add(s);
                        }
                    }
                }
            }
        }
    }

    /*
     * Shows the current songs in the list and prepares the play list for them
     */
    private void bindPlayList(PlaylistResponse2 model)
    {
        // Replaces the plain hint from setViewText with string 122 formatted with playlistTitle.
        mEtSearch.setHint(String.format(StringResources.getInstance().getString(122), playlistTitle));

        // Clears the adapter's own selection set, because the list contents it refers to are being
        // replaced.
        adapter.getSelectedSongs().clear();

        if (songs == null) songs = new ArrayList<>();

        // A new PlayList is built on every bind, and onItemClick stores clicked positions into it.
        // addSong at index 0 puts the whole songs list at the start, and prepare runs before the
        // list can reach the player.
        currentPlayList = new PlayList();
        currentPlayList.albumId = playlistId;
        currentPlayList.addSong(songs, 0);
        currentPlayList.prepare();

        // Points the adapter at songs, which undoes any filter, then redraws and hides the loading
        // and error views.
        adapter.setSongs(songs);
        adapter.notifyDataSetChanged();
        showContent();

        StringResources.getInstance().getString(393);
    }

    /**
     * Builds the adapter over songs and routes its clicks. onChildClick handles views inside a row
     * by their id, and onItemClick plays the tapped row.
     */
    private void setupAdapter()
    {
        adapter = new PlaylistSongAdapter(PlaylistSearchActivity.this, songs);
        adapter.setOnSongClickListener(new PlaylistSongAdapter.SongClickListener()
        {

            @Override public void onChildClick(View view, Song song, int position)
            {

                switch (view.getId())
                {
                    // A click on the view with id iabv opens the song menu popup for that song.
                    case R.id.iabv:
                        showSongDialog(song);
                        break;
                    // The ad is hidden first. If DOWNLOAD_MODE or PRIORITY_SWITCH_STATUS is set,
                    // the song is downloaded once write-storage permission is granted. Otherwise
                    // its favorite flag is toggled by position.
                    case R.id.ihyx:
                        AdManager.getInstance().hideAd();
                        boolean onlyWifi = PrefUtil.getBoolean(PlaylistSearchActivity.this, "DOWNLOAD_MODE", false);
                        boolean priority = (Boolean) com.music.yizuu.util.SharedPrefs.get(PlaylistSearchActivity.this, "PRIORITY_SWITCH_STATUS", false);

                        if (onlyWifi || priority)
                        {
                            PlaylistSearchActivity.this.requestWriteStorage(new PermissionCallback()
                            {
                                @Override public void onSucceed(int requestCode)
                                {
                                    // This local list holds only the tapped song and hides the
                                    // selectedSongs field of the same name.
                                    List<Song> selectedSongs = new ArrayList<>();
                                    selectedSongs.add(song);
                                    downloadSongs(PlaylistSearchActivity.this, selectedSongs);
                                }
                            });
                        }
                        else
                        {
                            toggleFavorite(position);
                        }
                        break;
                    case R.id.iiyq:
                        // Keeps selectedSongs in step with the checkbox. remove deletes the first
                        // entry equal to the song.
                        if (((CheckBox) view).isChecked())
                        {
                            selectedSongs.add(song);
                        }
                        else
                        {
                            selectedSongs.remove(song);
                        }
                        break;
                    default:
                        break;
                }


            }

            // Shows the loading dialog, stores the position on currentPlayList on a background
            // thread, then launches playback on the main thread. While a filter is active,
            // position indexes filteredSongs rather than currentPlayList. In that case the branch
            // plays the tapped song on its own and does not use currentPlayList.
            @Override public void onItemClick(View view, Song song, int position)
            {
                if (song == null) return;

                if (loadingDialog != null)
                    loadingDialog.show();

                ThreadUtils.runInBackground(new Runnable()
                {
                    @Override public void run()
                    {
                        // If no bind has happened yet, an empty PlayList is created so the
                        // position can still be stored.
                        if (currentPlayList != null)
                        {
                            currentPlayList.playingIndex = position;
                        }
                        else
                        {
                            currentPlayList = new PlayList();
                            currentPlayList.playingIndex = position;
                        }

                        ThreadUtils.runOnMainThread(new Runnable()
                        {
                            @Override public void run()
                            {
                                if (ly_go_link.getVisibility() == View.VISIBLE)
                                {
                                    boolean onlyWifi = PrefUtil.getBoolean(PlaylistSearchActivity.this, "DOWNLOAD_MODE", false);
                                    boolean priority = (Boolean) com.music.yizuu.util.SharedPrefs.get(PlaylistSearchActivity.this, "PRIORITY_SWITCH_STATUS", false);

                                    // Without either preference, a one-song PlayList is launched
                                    // directly. With one of them set, the same list is first
                                    // turned into a PlayQueue.
                                    if (!(onlyWifi || priority))
                                    {
                                        PlayList playList = new PlayList(song);
                                        playList.name = song.song_name;
                                        playList.prepare();
                                        // Example: if the shared list is playing index 4, the song
                                        // is inserted at 5 and the shared index moves to 5. The
                                        // new single-song list plays its only entry, index 0.
                                        playList.playingIndex = 0;
                                        // The song is inserted into the shared DataSource.playList
                                        // only when that list exists. When it is null, only the
                                        // new one-song list is launched.
                                        if (DataSource.playList != null)
                                        {
                                            DataSource.playList.addSong(song, DataSource.playList.playingIndex + 1);
                                            DataSource.playList.playingIndex = DataSource.playList.playingIndex + 1;
                                        }
                                        PlayerLauncher.startPlayList(PlaylistSearchActivity.this, playList, sourceFrom, 103, 1, playlistId);
                                    }
                                    else
                                    {
                                        // Builds the same one-song list as the branch above before
                                        // turning it into a queue.
                                        PlayList playList = new PlayList(song);
                                        playList.name = song.song_name;
                                        playList.prepare();
                                        playList.playingIndex = 0;
                                        if (DataSource.playList != null)
                                        {
                                            DataSource.playList.addSong(song, DataSource.playList.playingIndex + 1);
                                            DataSource.playList.playingIndex = DataSource.playList.playingIndex + 1;
                                        }
                                        // SyncBeans.initPlayList turns the list into a PlayQueue,
                                        // which is stored in DataHolder under play_queue_youtube
                                        // before the player starts.
                                        PlayQueue playQueue = SyncBeans.initPlayList(playList);
                                        DataHolder.getInstance().save("play_queue_youtube", playQueue);
                                        PlayerLauncher.startPlayQueue(PlaylistSearchActivity.this, playQueue, 1, 104);
                                    }

                                }
                                else
                                {
                                    // With no filter active, the whole currentPlayList is launched
                                    // from the index stored above.
                                    PlayerLauncher.startPlayList(PlaylistSearchActivity.this, currentPlayList, sourceFrom, 103, 1, playlistId);
                                }
                            }
                        });


                    }
                });
            }
        });
    }

    /**
     * Hides the ad container in select mode and shows it otherwise.
     */
    private void setAdVisible(boolean selectMode, boolean subscribed)
    {
        if (selectMode)
        {
            adContainer.setVisibility(View.GONE);
        }
        else
        {
            adContainer.setVisibility(View.VISIBLE);
        }
    }

    private void loadPreferences()
    {

        boolean wifiMode = PrefUtil.getBoolean(this, "DOWNLOAD_MODE", false);
        boolean aDisabled = (Boolean) com.music.yizuu.util.SharedPrefs.get(PlaylistSearchActivity.this, "PRIORITY_SWITCH_STATUS", false);
    }

    /**
     * For each FavoriteChangeEvent, finds the first song in the adapter's current list with the
     * same youtube_id and copies its favorite flag. Other event types pass through unchanged.
     */
    @Override protected Subscription subscribeEvents()
    {
        return RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Object>()
        {
            @Override public void call(Object event)
            {
                if (event instanceof FavoriteChangeEvent)
                {
                    Song s = ((FavoriteChangeEvent) event).song;
                    for (Song song : adapter.getSongs())
                    {
                        if (song.youtube_id.equals(s.youtube_id))
                        {
                            song.favorite = s.favorite;
                            // Returning here stops at the first match, so a later duplicate of the
                            // same id keeps its old flag.
                            return;
                        }
                    }
                }
            }
        }).subscribe(RxBus.emptyAction());
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to callbackManager, the same instance the song menu popup
        // received.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    //==============================================================================================
    // EVENTS
    //==============================================================================================
    private void showSongDialog(Song song)
    {
        AdManager.getInstance().hideAd();

        SongMenuPopup2 popup = new SongMenuPopup2(this, callbackManager, song, 103, 3);
        popup.setListener(new SongMenuPopup2.SongMenuListener()
        {

            @Override public void onAction(boolean action)
            {

                // Dismissing the popup after an action also fires the dismiss listener below,
                // which reloads the ad.
                if (popup.isShowing())
                {
                    popup.dismiss();
                }
            }

            @Override public void onCancel()
            {

            }

            @Override public void onFinish()
            {

            }

        });

        popup.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override public void onDismiss(DialogInterface dialog)
            {
                PlaylistSearchActivity.this.refreshAd();

            }
        });

        // The check keeps a popup that is already showing from being shown again.
        if (!popup.isShowing()) popup.show();
    }


    //==============================================================================================
    // HELPERS
    //==============================================================================================
    private void addSongsToQueue(Context context, List<Song> songs)
    {
        PlaylistHelper.addSongs(context, songs, 5);
    }

    /**
     * Used by the download branch of onChildClick. It passes the songs to
     * PlaylistHelper.queueDownloads with the fixed value 5.
     */
    private void downloadSongs(Context context, List<Song> songs)
    {
        PlaylistHelper.queueDownloads(context, songs, 5);
    }


    //==============================================================================================
    // UI
    //==============================================================================================
    protected void showContent()
    {
        if (loading != null) loading.setVisibility(View.GONE);

        if (mListView != null)
        {
            mListView.setVisibility(View.VISIBLE);

        }

        if (error != null) error.setVisibility(View.GONE);
    }

    public void showLoading()
    {
        if (loading != null) loading.setVisibility(View.VISIBLE);

        if (mListView != null) mListView.setVisibility(View.GONE);

        if (error != null) error.setVisibility(View.GONE);
    }

    protected void showError()
    {
        if (loading != null) loading.setVisibility(View.GONE);

        if (mListView != null)
        {
            mListView.setVisibility(View.GONE);

        }

        if (error != null) error.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the cancel text, which hides the keyboard and closes the screen, and the go-link
     * row, which opens SearchActivity with the current keyword and playlist id. The error view's
     * retry is handled by the listener set in initViews.
     */
    @OnClick({R.id.iaju, R.id.iana}) public void OnClickListener(View v)
    {

        int id = v.getId();
        if (id == R.id.iaju)
        {
            AppContextHolder.hideKeyboard(this, mEtSearch);
            finish();
        }
        else if (id == R.id.iana)
        {
            Intent intent = new Intent(this, SearchActivity.class);
            // Saves source "2" in shared preferences before SearchActivity starts.
            SharedPrefs.put(this, "source", "2");
            intent.putExtra("search_string", mEtSearch.getText().toString());
            intent.putExtra("playlist_id", playlistId);
            startActivity(intent);
        }
        else if (id == R.id.ioel)
        {
            showLoading();
            loadPlaylist();
        }
    }

    /**
     * Stores the flag. When selection is on, it also formats string 393 with the adapter's
     * selected count.
     */
    public void setSelectionMode(boolean enabled)
    {
        this.selectionEnabled = enabled;

        if (enabled)
        {
            String title = String.format(StringResources.getInstance().getString(393), adapter.getSelectedSongs().size());
        }
        else
        {

        }
    }

    /**
     * Loads the playlists on an io thread and sends a FAV_PLAYLISTS analytics action when the
     * count is positive and even. For example, 4 playlists send it, while 3 or 0 do not. Errors
     * are absorbed.
     */
    private void loadPlayLists()
    {
        addSubscription(AppRepository.getInstance().playLists()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber()
                {
                    @Override public void onCompleted()
                    {

                    }

                    @Override public void onError(Throwable e)
                    {

                    }

                    @Override public void onStart()
                    {

                    }

                    @Override public void onNext(Object o)
                    {
                        List<PlayList2> playLists = (List<PlayList2>) o;
                        int playListCount = playLists == null ? 0 : playLists.size();

                        if (playListCount > 0)
                        {
                            if (playListCount % 2 == 0)
                            {
                                Analytics.trackAction("FAV_PLAYLISTS");
                            }
                        }
                    }
                }));
    }


    /**
     * Flips select mode and passes the new value to the adapter, if one exists, and to the ad
     * container, which is hidden while select mode is on.
     */
    private void toggleSelectMode()
    {
        selectMode = !selectMode;
        if (adapter != null)
        {
            adapter.setSelectMode(selectMode);
        }

        setAdVisible(selectMode, false);
    }


    /**
     * Removes songs from one of four sources chosen by type. Type 0 is the shared recent list, 1
     * the shared favorites, 2 the playlist with playlistId through the repository, and 3 the local
     * database rows. Types 0 and 1 act only when the list contains every given song. Any other
     * type does nothing.
     */
    private void removeSongs(int type, final List<Song> songs)
    {
        switch (type)
        {
            case 0:
                if (DataSource.recentPlayList != null && DataSource.recentPlayList.songs != null && DataSource.recentPlayList.songs.containsAll(songs))
                {
                    // The shared list is edited in memory first, and update then persists that
                    // same edited object.
                    DataSource.recentPlayList.songs.removeAll(songs);
                    AppRepository.getInstance().update(DataSource.recentPlayList)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber()
                            {
                                @Override public void onCompleted()
                                {

                                }

                                @Override public void onError(Throwable e)
                                {

                                }

                                @Override public void onNext(Object o)
                                {
                                    PlayList2 updated = (PlayList2) o;
                                    // Posts a RefreshEvent, then replaces songs with the saved
                                    // list and rebinds, which rebuilds currentPlayList.
                                    RxBus.getInstance().post(new RefreshEvent());
                                    PlaylistSearchActivity.this.songs.clear();
                                    PlaylistSearchActivity.this.songs.addAll(updated.songs);
                                    PlaylistSearchActivity.this.bindPlayList(null);
                                }
                            });
                }

                break;
            case 1:
                if (DataSource.favoritePlayList != null && DataSource.favoritePlayList.songs != null && DataSource.favoritePlayList.songs.containsAll(songs))
                {
                    DataSource.favoritePlayList.songs.removeAll(songs);
                    AppRepository.getInstance().update(DataSource.favoritePlayList)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber()
                            {
                                @Override public void onCompleted()
                                {

                                }

                                @Override public void onError(Throwable e)
                                {

                                }

                                @Override public void onNext(Object o)
                                {
                                    // Posts the string "delfav" and, after rebinding, a
                                    // PlayListUpdatedEvent carrying null.
                                    RxBus.getInstance().post("delfav");
                                    PlaylistSearchActivity.this.songs.clear();
                                    PlaylistSearchActivity.this.songs.addAll(((PlayList2) o).songs);
                                    PlaylistSearchActivity.this.bindPlayList(null);

                                    PlayListUpdatedEvent updateEvent = new PlayListUpdatedEvent(null);
                                    RxBus.getInstance().post(updateEvent);
                                }
                            });
                }
                break;
            case 2:
                // The repository deletes the songs from the playlist with playlistId. On success
                // only the adapter is updated; the songs field keeps its old contents.
                AppRepository.getInstance().deleteSongsAtFavPlayList(songs, playlistId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber()
                        {
                            @Override public void onCompleted()
                            {

                            }

                            @Override public void onError(Throwable e)
                            {

                            }

                            @Override public void onNext(Object o)
                            {
                                List<Song> result = (List<Song>) o;

                                PlayList2 updatedList = new PlayList2();
                                // The event carries the playlist id as albumId, plus the list the
                                // repository returned.
                                updatedList.albumId = playlistId;
                                updatedList.songs = result;

                                PlayListUpdatedEvent updateEvent = new PlayListUpdatedEvent(updatedList);
                                RxBus.getInstance().post(updateEvent);

                                adapter.setSongs(result);
                                // After the adapter switches to the returned list, every selection
                                // is cleared.
                                adapter.setAllSelected(false);
                                adapter.notifyDataSetChanged();



                            }
                        });
                break;
            case 3:
                if (songs != null && songs.size() > 0)
                {
                    for (Song song : songs)
                    {
                        // Deletes each LocalSong row by its id, one call per song.
                        LiteOrmHelper.getInstance().delete(WhereBuilder.create(LocalSong.class).andEquals("id", song.id));
                    }

                    // Rebuilds songs from the intent extra and rebinds before the playlist record
                    // is updated.
                    loadPlaylist();

                    PlaylistRecord playlistRecord = null;
                    // Finds the PlaylistRecord whose id equals the numeric playlistId. If it is
                    // absent, no record is updated, but the event below is still posted.
                    List<PlaylistRecord> playlists = LiteOrmHelper.getInstance().query(QueryBuilder.create(PlaylistRecord.class).whereIn("id", Integer.valueOf(playlistId)));

                    if (playlists != null && playlists.size() > 0)
                    {
                        playlistRecord = playlists.get(0);

                        // If localSongs has entries, the record's count drops by the number
                        // removed, and its cover becomes the thumbnail of the last entry. A type 1
                        // entry gives a remote URL, an entry with an existing local file gives the
                        // hqdefault.jpg beside it, and anything else gives an empty path. For
                        // example, a record of 10 with 3 removed is saved as 7.
                        if (localSongs.size() > 0)
                        {

                            LocalSong lastRecord = localSongs.get(localSongs.size() - 1);
                            if (lastRecord != null)
                            {
                                playlistRecord.setSongNumber(playlistRecord.getSongNumber() - songs.size());
                                String imgPath = "";
                                if (lastRecord.getType() == 1)
                                {
                                    imgPath = "https://i.ytimg.com/vi/" + lastRecord.getYoutubeId() + "/hqdefault.jpg";
                                }
                                else
                                {
                                    if (lastRecord != null)
                                    {
                                        File file = new File(lastRecord.getAddress());
                                        if (file.exists())
                                        {
                                            imgPath = file.getParent() + "/hqdefault.jpg";
                                        }
                                    }
                                }

                                playlistRecord.setCover(imgPath);
                                // The last-modified time is set only in this branch, not when the
                                // record is reset below.
                                playlistRecord.setLastModify(System.currentTimeMillis());
                            }
                        }
                        else
                        {
                            // With no local songs, the record is reset to an empty cover and a
                            // count of 0.
                            playlistRecord.setCover("");
                            playlistRecord.setSongNumber(0);
                        }

                        // ConflictAlgorithm.Abort is passed as the conflict rule for this update.
                        LiteOrmHelper.getInstance().update(playlistRecord, ConflictAlgorithm.Abort);
                    }

                    PlayList2 affected = new PlayList2();
                    // This event sets name to the playlist id, not albumId, and carries the songs
                    // field itself.
                    affected.name = playlistId;
                    affected.songs = PlaylistSearchActivity.this.songs;

                    PlayListUpdatedEvent updateEvent = new PlayListUpdatedEvent(affected);
                    RxBus.getInstance().post(updateEvent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a PlayQueuePopup for one item and shows it unless it is already showing.
     */
    private void showQueuePopup(String songId, final String songName, final PlayQueueItem playQueueItem, boolean isPlaylist, String imgURL)
    {
        PlayQueuePopup popup = new PlayQueuePopup(this, songId, songName, playQueueItem, isPlaylist, imgURL);

        popup.setPickerListener(new PlayQueuePopup.PickerListener()
        {
            @Override public void click(int which)
            {

            }
        });

        if (!popup.isShowing()) popup.show();
    }

    /**
     * Looks up the song by position in the adapter's current list, so while a filter is active the
     * position refers to filteredSongs. A copy with the name, album_name, order as text, artist
     * and youtube id is wrapped in a PlayList2 and sent to setSongAsFavorite with the inverted
     * flag.
     */
    private void toggleFavorite(int position)
    {
        final Song song = adapter.getSongs().get(position);

        Song s = new Song(song.song_name, song.album_name, song.order + "", song.artist_name, song.youtube_id);

        List<Song> update = new ArrayList<>();
        update.add(s);

        PlayList2 playList = new PlayList2();
        playList.addSong(update, 0);

        AppRepository.getInstance().setSongAsFavorite(playList, !song.favorite)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber()
                {
                    @Override public void onCompleted()
                    {

                    }

                    @Override public void onError(Throwable e)
                    {

                    }

                    @Override public void onNext(Object o)
                    {
                        PlayList2 favorite = (PlayList2) o;

                        // The local flag changes only after the repository reports back. Adding
                        // shows string 147 and removing shows string 4, and errors leave the flag
                        // as it was.
                        if (!song.favorite)
                        {
                            song.favorite = true;
                            ToastUtils.show(PlaylistSearchActivity.this, StringResources.getInstance().getString(147));
                        }
                        else
                        {
                            song.favorite = false;
                            ToastUtils.show(PlaylistSearchActivity.this, StringResources.getInstance().getString(4));
                        }

                        // Posts the PlayList2 returned by the repository so other screens can
                        // refresh.
                        PlayListUpdatedEvent updateEvent = new PlayListUpdatedEvent(favorite);
                        RxBus.getInstance().post(updateEvent);
                    }
                });

    }

    @Override protected void onDestroy()
    {
        super.onDestroy();
    }

}
